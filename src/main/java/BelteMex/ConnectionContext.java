package BelteMex;

/** The settings of one connection; ConnectionContextImpl is the one class that implements it. */
public interface ConnectionContext {

	/** The value of a connection property, by name in any case, or null when it is not set. */
	String getProperty(String name);
}
