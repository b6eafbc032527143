package BelteMex;

public class DefinitionLoader extends MetadataLoader {

	/** The table of the connection's API (the schema given is the API). */
	static TableDefinition load(CatalogSource source, String catalog, String schema, String table, boolean required, boolean views)
			throws CatalogException {
		return (TableDefinition) loadTableProperties(source, table, required);
	}
}
