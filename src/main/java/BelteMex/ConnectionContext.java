package BelteMex;

/**
 * The settings of one connection and what the read path needs of it; ConnectionContextImpl is the one
 * class that implements it and the interfaces over it.
 */
public interface ConnectionContext extends DriverConnection, DataConnection, SchemaSource {

	/** The catalog tables are reported in. */
	String getCatalog();

	/** The schema tables are reported in: the API the connection reads. */
	String getSchema();
}
