package BelteMex;

/** The tables of the connection's API (SourcingApiCatalog) and their columns (found by scanning rows). */
public class MetadataLoader {

	public static TableProperties loadTableProperties(ConnectionContext connection, String table, boolean required)
			throws CatalogException {
		for (String[] row : SourcingApiCatalog.load(connection.getSchema()).getRows()) {
			TableDefinition definition = new TableDefinition(row);
			if (definition.getName().equalsIgnoreCase(table)) {
				definition.connection = connection;
				return definition;
			}
		}
		if (required) {
			throw new CatalogException("The table " + table + " does not exist in " + connection.getSchema() + ".");
		}
		return null;
	}

	public static ColumnSet loadColumns(SchemaSource source, String table) throws CatalogException {
		return ((ConnectionContextImpl) source).provider.getTableColumns(table);
	}

	public static String getSetting(DataSession session, String name) {
		return session.getProperty(name);
	}

	/**
	 * A column of the table; while the table's columns are still being read, the one SourcingApiColumns
	 * gives, or one known only by its name.
	 */
	public static ColumnMetadata findColumn(String name, QueryTable table) throws CatalogException {
		RestConnection provider = ((ConnectionContextImpl) ((TableDefinition) table).connection).provider;
		TableColumns columns = provider.columnCache.get(table.getEntityName());
		if (columns != null) {
			return columns.getColumn(name);
		}
		ColumnMetadata column = provider.scanning.getOrDefault(table.getEntityName(), new TableColumns()).lookup(name);
		return column != null ? column : new ColumnMetadata(name, java.sql.Types.VARCHAR);
	}

	/** The columns of a table, or of a procedure's table type. */
	public static java.util.ArrayList<ColumnInfo> getColumns(String catalog, String table, RequestContext context) throws CatalogException {
		TableColumns columns = ProviderOperationCaller.TABLE_TYPES.get(table.toLowerCase());
		return new java.util.ArrayList<ColumnInfo>(columns != null ? columns : ((ConnectionContextImpl) context).provider.getTableColumns(table));
	}
}
