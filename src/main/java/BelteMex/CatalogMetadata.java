package BelteMex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the provider connection lists of its API: the schema (the API, unless BrowsableSchemas leaves it
 * out), its tables and views from SourcingApiCatalog (not the hidden ones; Tables and Views keep only the
 * tables and the views they name), and the primary key of a table, from its definitions without reading rows:
 * the path parameter that its endpoint for one row ends with ("contractWorkspaces/{contractId}"), where
 * SourcingApiColumns names that column and the rows are the endpoint's items, not an array within one.
 */
final class CatalogMetadata {

	private static final Pattern ROW_PARAMETER = Pattern.compile("\\{(\\w+)\\}/?$");

	private CatalogMetadata() {
	}

	static String[] schemas(ConnectionContextImpl settings) {
		String browsable = settings.getProperty("BrowsableSchemas");
		String schema = settings.getSchema();
		return StringHelper.isBlank(browsable) || StringHelper.contains(StringHelper.splitList(browsable, ","), schema, true)
				? new String[] { schema } : new String[0];
	}

	static TableInfo[] tables(ConnectionContextImpl settings) throws CatalogException {
		List<TableInfo> tables = new ArrayList<TableInfo>();
		for (String schema : schemas(settings)) {
			for (String[] row : SourcingApiCatalog.load(schema).getRows()) {
				TableDefinition table = new TableDefinition(row);
				String only = settings.getProperty(table.view ? "Views" : "Tables");
				if (!StringHelper.toBoolean(table.getProperty("other:ishidden"), false)
						&& (StringHelper.isBlank(only) || StringHelper.contains(StringHelper.splitList(only, ","), table.getName(), true))) {
					tables.add(new TableInfo(settings.getCatalog(), schema, table.getName(), table.view ? "VIEW" : "TABLE",
							table.getProperty("description")));
				}
			}
		}
		return tables.toArray(new TableInfo[0]);
	}

	static PrimaryKeyInfo[] primaryKeys(ConnectionContextImpl settings, String name) throws CatalogException {
		TableDefinition table = (TableDefinition) MetadataLoader.loadTableProperties(settings, name, true);
		String[] endpoints = StringHelper.splitList(table.getProperty("other:selectendpoint"), ",");
		Matcher key = ROW_PARAMETER.matcher(endpoints.length == 0 ? "" : endpoints[endpoints.length - 1]);
		ColumnMetadata column = key.find() && StringHelper.matches("/json/(\\w+/)?", table.getProperty("other:repeatelementxpath"))
				? SourcingApiColumns.load(settings.getSchema(), table.getName()).lookup(key.group(1)) : null;
		return column == null ? new PrimaryKeyInfo[0] : new PrimaryKeyInfo[] { new PrimaryKeyInfo(table.getName(), column.getName(), 1) };
	}
}
