/*
 * Gives catalog sources a default listing that turns each row of the connection schema's
 * SourcingApiCatalog into a TableDefinition.
 */
package BelteMex;

public interface CatalogSource extends ConnectionContext {

	/** The tables and views of the connection's API. */
	default DefinitionList findDefinitions(String catalog, String schema, String table, boolean views) throws CatalogException {
		DefinitionList definitions = new DefinitionList();
		for (String[] row : SourcingApiCatalog.load(getSchema()).getRows()) {
			definitions.add(new TableDefinition(row));
		}
		return definitions;
	}
}
