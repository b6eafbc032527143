package BelteMex;

import java.util.Hashtable;
import java.util.Map;

/** Opens connections from connection strings, for queries the driver runs on its own behalf (sub-selects). */
public final class DriverFactory {

	private static final DriverFactory instance = new DriverFactory();

	public static DriverFactory getInstance() {
		return instance;
	}

	/** Property names are normalized as the driver does. */
	public Object createInstance(String kind, String connectionString) throws Exception {
		Hashtable<String, String> properties = new Hashtable<String, String>();
		for (Map.Entry<String, String> property : ConnectionStringParser.parse(connectionString).entrySet()) {
			properties.put(ConnectionContextImpl.key(property.getKey()), property.getValue().trim());
		}
		return ConnectionConfigFactory.getInstance().create(kind, connectionString, properties, properties);
	}
}
