/*
 * Answers JDBC DatabaseMetaData calls by method name with in-memory result sets built from the
 * provider's lists. answer picks the call and gathers Object[] rows in the order of that call's
 * column list. It then passes them to result, which types columns marked # as INTEGER and the rest
 * as VARCHAR and wraps them as a QueryResult. tables filters the provider's tables for getTables,
 * getColumns and getPrimaryKeys, and like turns each name pattern into a regex. An unknown method
 * name raises SQLFeatureNotSupportedException.
 */
package BelteMex;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows DatabaseMetaData answers (getTables, getColumns, getPrimaryKeys, getSchemas, getCatalogs,
 * getTableTypes), with the columns JDBC names, from what the provider connection lists. Name patterns
 * are JDBC's (% any text, _ one character; null all) and match in any case.
 */
public final class MetadataResultSets {

	private MetadataResultSets() {
	}

	/**
	 * args follows the JDBC call's own arguments: catalog, schema pattern, table pattern, then the
	 * types array or the column pattern.
	 */
	public static ResultSet answer(ProviderConnection provider, String method, Object[] args) throws Exception {
		ConnectionContextImpl settings = (ConnectionContextImpl) ((DelegatingConnection) provider).properties;
		List<Object[]> rows = new ArrayList<Object[]>();
		switch (method) {
		case "getCatalogs":
			rows.add(new Object[] { settings.getCatalog() });
			return result("TABLE_CAT", rows);
		case "getSchemas":
			for (String schema : CatalogMetadata.schemas(settings)) {
				// Null args keeps every schema; otherwise args[1] is the schema pattern and
				// args[0] is not checked.
				if (args == null || like((String) args[1], schema)) {
					rows.add(new Object[] { schema, settings.getCatalog() });
				}
			}
			return result("TABLE_SCHEM,TABLE_CATALOG", rows);
		case "getTableTypes":
			for (TableTypeInfo type : provider.getTableTypes(settings.getCatalog())) {
				rows.add(new Object[] { type.type });
			}
			return result("TABLE_TYPE", rows);
		case "getTables":
			// A null types array keeps every type; otherwise the table's type must equal a listed
			// one, with case counting.
			List<String> types = args[3] == null ? null : java.util.Arrays.asList((String[]) args[3]);
			for (TableInfo table : tables(provider, args)) {
				if (types == null || types.contains(table.type)) {
					rows.add(new Object[] { table.catalog, table.schema, table.name, table.type, table.description });
				}
			}
			// Each row fills only the first five columns; the type and generation columns get no
			// value.
			return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,TABLE_TYPE,REMARKS,TYPE_CAT,TYPE_SCHEM,TYPE_NAME,"
					+ "SELF_REFERENCING_COL_NAME,REF_GENERATION", rows);
		case "getColumns":
			// The table pattern decides below whether a table whose columns cannot be read raises
			// the error or is skipped.
			String named = (String) args[2];
			for (TableInfo table : tables(provider, args)) {
				ColumnInfo[] columns;
				try {
					columns = provider.getColumns(table.catalog, table.schema, table.name, null);
				} catch (Exception e) {
					// Where a pattern names several tables, one that cannot be read without a value for its
					// path parameters ({smvendorid}) lists no columns; a table named alone gives the error.
					if (named != null && !named.contains("%") && !named.contains("_")) {
						throw e;
					}
					continue;
				}
				// position counts every column, matched or not, so with columns A, B, C and
				// pattern C, column C gets ORDINAL_POSITION 3.
				int position = 0;
				for (ColumnInfo column : columns) {
					position++;
					if (like((String) args[3], column.getName())) {
						// Sizes and digits stay null; NUM_PREC_RADIX is 10, NULLABLE 1
						// (columnNullable), IS_NULLABLE YES, and autoincrement and generated are
						// NO.
						rows.add(new Object[] { table.catalog, table.schema, table.name, column.getName(), column.getDataType(),
								column.getTypeName(), null, null, null, 10, 1, null, null, null, null, null, position, "YES", null,
								null, null, null, "NO", "NO" });
					}
				}
			}
			return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE#,TYPE_NAME,COLUMN_SIZE#,BUFFER_LENGTH#,"
					+ "DECIMAL_DIGITS#,NUM_PREC_RADIX#,NULLABLE#,REMARKS,COLUMN_DEF,SQL_DATA_TYPE#,SQL_DATETIME_SUB#,"
					+ "CHAR_OCTET_LENGTH#,ORDINAL_POSITION#,IS_NULLABLE,SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,SOURCE_DATA_TYPE#,"
					+ "IS_AUTOINCREMENT,IS_GENERATEDCOLUMN", rows);
		case "getPrimaryKeys":
			for (TableInfo table : tables(provider, args)) {
				for (PrimaryKeyInfo key : provider.getPrimaryKeys(table.catalog, table.schema, table.name, null)) {
					// PK_NAME is PK_ plus the key's table name, so table Invoices gives
					// PK_Invoices.
					rows.add(new Object[] { table.catalog, table.schema, key.table, key.column, key.sequence, "PK_" + key.table });
				}
			}
			return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,KEY_SEQ#,PK_NAME", rows);
		default:
			throw new java.sql.SQLFeatureNotSupportedException(method);
		}
	}

	/** The tables whose catalog, schema and name match the first three arguments. */
	private static List<TableInfo> tables(ProviderConnection provider, Object[] args) throws Exception {
		List<TableInfo> tables = new ArrayList<TableInfo>();
		for (TableInfo table : provider.getTables()) {
			// A given catalog is compared whole, ignoring case, not as a pattern, so % matches
			// only a catalog literally named %.
			if ((args[0] == null || ((String) args[0]).equalsIgnoreCase(table.catalog)) && like((String) args[1], table.schema)
					&& like((String) args[2], table.name)) {
				tables.add(table);
			}
		}
		return tables;
	}

	static boolean like(String pattern, String name) {
		if (pattern == null) {
			return true;
		}
		StringBuilder regex = new StringBuilder();
		// % becomes .*, _ becomes ., and every other character is quoted so dots or brackets match
		// literally: A_c% gives \QA\E.\Qc\E.*.
		for (char c : pattern.toCharArray()) {
			regex.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
		}
		// (?is) ignores case and lets wildcards cross line breaks; matches needs the whole name to
		// fit, and a null name never matches.
		return name != null && name.matches("(?is)" + regex);
	}

	/** The rows under these columns ("NAME#": an INTEGER column, else VARCHAR). */
	private static ResultSet result(String columns, List<Object[]> rows) throws java.sql.SQLException {
		TableColumns metadata = new TableColumns();
		// Row arrays are read by this column index, so each row must list its values in the same
		// order.
		for (String column : columns.split(",")) {
			metadata.add(new ColumnMetadata(column.replace("#", ""), column.endsWith("#") ? Types.INTEGER : Types.VARCHAR));
		}
		ResultData data = new ResultData(metadata);
		for (Object[] row : rows) {
			ResultRowImpl values = new ResultRowImpl();
			for (int i = 0; i < row.length; i++) {
				// Null values are skipped, so that column gets no value in the row; others are
				// stored as text, INTEGER columns included.
				if (row[i] != null) {
					values.set(metadata.get(i).getName(), String.valueOf(row[i]));
				}
			}
			data.rows.add(values);
		}
		return new QueryResult(new ResultHandleImpl(data)).toResultSet();
	}
}
