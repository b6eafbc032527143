package BelteMex;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom-field columns IncludeCustomFields adds to a table, read from its rows: DataFieldReader reads
 * the field definitions of Vendors and Suppliers, CustomFieldColumnResolver those of the other tables
 * whose catalog row names other:customfieldsxpaths.
 */
final class CustomFieldColumns {

	private CustomFieldColumns() {
	}

	/** where: the WHERE of the query read (" WHERE ..." or ""), which QueryBuilder gives the scan's query. */
	static List<ColumnMetadata> find(ConnectionContextImpl settings, TableDefinition table, TableColumns standard, String where) throws CatalogException {
		List<ColumnMetadata> found = new ArrayList<ColumnMetadata>();
		ArrayList<ColumnSpec.Builder> columns = new ArrayList<ColumnSpec.Builder>();
		for (ColumnMetadata column : standard) {
			ColumnSpec.Builder spec = new ColumnSpec.Builder().column(column.getName()).type(column.getTypeName());
			spec.properties.putAll(column.properties);
			columns.add(spec);
		}
		AbstractRepeatingElementReader reader;
		if (StringHelper.contains(new String[] { "Vendors", "Suppliers" }, table.getName(), true)) {
			reader = new DataFieldReader(settings, table, columns);
		} else if (table.getProperty("other:customfieldsxpaths") != null) {
			reader = new CustomFieldColumnResolver(settings, table, columns);
		} else {
			return found;
		}
		ResultData data = new ResultData(standard);
		data.shared.put("connection", settings);
		// the scan's request takes the query's path values: its WHERE (QueryBuilder) and the columns that name them
		settings.sharedState.put("scan:where", where);
		settings.provider.scanning.put(table.getName(), standard);
		try {
			reader.process(new ResultHandleImpl(data));
		} finally {
			settings.sharedState.remove("scan:where");
			settings.provider.scanning.remove(table.getName());
		}
		for (ColumnSpec.Builder column : columns.subList(standard.size(), columns.size())) {
			found.add(column.toColumn());
		}
		return found;
	}
}
