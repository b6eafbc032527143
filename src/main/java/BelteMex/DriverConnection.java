package BelteMex;

import java.util.List;

public interface DriverConnection {

	/** The value of a connection property, by name in any case, or null when it is not set. */
	String getProperty(String name);

	/** The names of the properties set on the connection. */
	List<String> getPropertyNames();

	/** Runs streamed queries on this connection. */
	default QueryExecutor getExecutor() {
		return new QueryExecutor();
	}

	boolean isOpen();

	void close();
}
