/*
 * Holds a parse context that must also be the session state and the result handle, since getState
 * and getData cast it to each. toResultSet copies the handle's columns and rows into a
 * CachedRowSet, converting each string value by the column's type. It then wraps that row set in a
 * proxy that tracks close and ends next cleanly.
 */
package BelteMex;

/** The result a query command reads into. */
public class QueryResult {

	private final ParseContext context;
	QueryRequest request;

	public QueryResult(ParseContext context) {
		this.context = context;
	}

	public SessionState getState() {
		return (SessionState) context;
	}

	public ResultData getData() {
		return ((ResultHandleImpl) context).getData();
	}

	/** The rows as a JDBC result set, each value of its column's type (an unreadable value is NULL). */
	public java.sql.ResultSet toResultSet() throws java.sql.SQLException {
		ResultData data = getData();
		javax.sql.rowset.CachedRowSet rows = javax.sql.rowset.RowSetProvider.newFactory().createCachedRowSet();
		javax.sql.rowset.RowSetMetaDataImpl meta = new javax.sql.rowset.RowSetMetaDataImpl();
		meta.setColumnCount(data.columns.size());
		for (int i = 1; i <= data.columns.size(); i++) {
			ColumnMetadata column = data.columns.get(i - 1);
			meta.setColumnName(i, column.getName());
			meta.setColumnLabel(i, column.getName());
			meta.setColumnType(i, column.getDataType());
			meta.setColumnTypeName(i, column.getTypeName());
			meta.setTableName(i, StringHelper.coalesce(column.getProperty("table"), ""));
			meta.setNullable(i, java.sql.ResultSetMetaData.columnNullable);
			// The display size is the longest of the column name and its values, with a null value
			// counted as empty; for example, name "id" with values "7" and "1234" gives 4.
			int size = column.getName().length();
			for (ResultRowImpl row : data.rows) {
				size = Math.max(size, StringHelper.coalesce(row.get(column.getName()), "").length());
			}
			meta.setColumnDisplaySize(i, size);
		}
		rows.setMetaData(meta);
		ValueConverter converter = new ValueConverter();
		for (ResultRowImpl row : data.rows) {
			// Each row is filled in on the insert row, committed with insertRow, and then the
			// cursor goes back to the current row.
			rows.moveToInsertRow();
			for (int i = 1; i <= data.columns.size(); i++) {
				ColumnMetadata column = data.columns.get(i - 1);
				String value = row.get(column.getName());
				try {
					Object converted = converter.convert(value, column.getDataType(), 0);
					if (converted == null) {
						rows.updateNull(i);
					} else {
						rows.updateObject(i, converted);
					}
				} catch (RuntimeException e) {
					rows.updateNull(i);
				}
			}
			rows.insertRow();
			rows.moveToCurrentRow();
			// an inserted row follows the current one
			rows.last();
		}
		// Rewinds so that the caller's first next() lands on the first row.
		rows.beforeFirst();
		// CachedRowSet does not answer isClosed(), and refuses next() once past the last row (or the end of no rows)
		boolean[] closed = new boolean[1];
		// All calls go straight to the row set except isClosed and a next() at the end; close also
		// sets the flag.
		return (java.sql.ResultSet) java.lang.reflect.Proxy.newProxyInstance(java.sql.ResultSet.class.getClassLoader(),
				new Class<?>[] { java.sql.ResultSet.class }, (proxy, method, args) -> {
					if (method.getName().equals("isClosed")) {
						return closed[0];
					}
					if (method.getName().equals("next") && (rows.isAfterLast() || rows.size() == 0)) {
						return false;
					}
					// The flag is set before delegating, so isClosed reports true even if close
					// itself throws.
					closed[0] |= method.getName().equals("close");
					try {
						return method.invoke(rows, args);
					} catch (java.lang.reflect.InvocationTargetException e) {
						// Unwrapped so callers see the row set's own exception rather than the
						// reflection wrapper.
						throw e.getCause();
					}
				});
	}

	public void bind(QueryRequest request) {
		this.request = request;
	}
}
