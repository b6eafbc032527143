package BelteMex;

import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.List;

/**
 * INSERT and UPDATE of a table: each row of an INSERT, or the SET values of an UPDATE, go in one request to
 * the endpoint and with the method the table's catalog row names for the operation (other:insertendpoint,
 * other:updaterequestmethod, ...), made by the API's operation and its query builder. A column named in
 * the endpoint ({teamId}) goes into the path, any other into the JSON body; an UPDATE's WHERE may compare
 * only such path columns, with =. INSERT INTO [#TEMPname] keeps the rows in the connection for a stored
 * procedure's table-valued parameter. Readonly=true refuses writes.
 */
final class TableWriter {

	/** Runs the statement; the number of rows sent. */
	static int write(RestConnection connection, ConnectionContextImpl settings, PreparedStatementHandle handle) throws Exception {
		SqlStatement statement = handle.statement;
		boolean insert = statement instanceof InsertStatement;
		if (!insert && !(statement instanceof UpdateStatement)) {
			throw new SQLFeatureNotSupportedException("Only SELECT, INSERT, UPDATE and CALL are supported: " + statement);
		}
		List<String> compared = new ArrayList<String>();
		bind(statement, handle.parameters, compared);
		String name = statement.getTarget().getName();
		if (insert && TempTableReader.isTempTable(name)) {
			InsertStatement rows = (InsertStatement) statement;
			List<ResultRowImpl> target = TempTableReader.rows(settings, name);
			for (NodeList<SqlExpression> row : rows.rows) {
				ResultRowImpl temp = new ResultRowImpl();
				for (int i = 0; i < rows.columns.size(); i++) {
					temp.set(rows.columns.get(i), ((LiteralExpression) row.get(i)).value);
				}
				target.add(temp);
			}
			return rows.rows.size();
		}
		String operation = insert ? "insert" : "update";
		if (StringHelper.toBoolean(settings.getProperty("Readonly"), false)) {
			throw new CatalogException("The connection is read-only (Readonly=true): " + operation.toUpperCase() + " is refused.");
		}
		TableDefinition table = (TableDefinition) MetadataLoader.loadTableProperties(settings, name, true);
		String endpoint = insert ? table.getProperty("other:insertendpoint") : ODataQueryBuilder.updateEndpoint(table);
		if (!StringHelper.equalsIgnoreCase(table.getProperty("other:is" + operation + "able"), "true") || endpoint == null) {
			throw new CatalogException("The table " + table.getName() + " does not take " + operation.toUpperCase() + " statements.");
		}
		if (!insert) {
			List<String> names = new ArrayList<String>();
			List<SqlExpression> values = new ArrayList<SqlExpression>();
			for (ComparisonCondition assignment : ((UpdateStatement) statement).assignments) {
				names.add(assignment.getColumnName());
				values.add(assignment.getRight());
			}
			names.addAll(compared);
			send(connection, settings, table, statement, columns(connection, table, operation, endpoint, names, values));
			return 1;
		}
		// one request a row
		InsertStatement rows = (InsertStatement) statement;
		List<NodeList<SqlExpression>> all = new ArrayList<NodeList<SqlExpression>>(rows.rows);
		for (NodeList<SqlExpression> row : all) {
			rows.rows.clear();
			rows.rows.add(row);
			send(connection, settings, table, statement, columns(connection, table, operation, endpoint, rows.columns, row));
		}
		return all.size();
	}

	private static void send(RestConnection connection, ConnectionContextImpl settings, TableDefinition table, SqlStatement statement,
			TableColumns columns) throws CatalogException {
		ResultData data = new ResultData(columns);
		data.shared.put("connection", settings);
		ResultHandleImpl context = new ResultHandleImpl(data);
		OperationFactory operation = connection.operations(table, columns);
		// the reply is not read into rows
		operation.reader = new JsonRowBuilder(context);
		operation.execute(settings, new QueryRequest(statement, 1), new QueryResult(context));
	}

	/** The columns of the write, typed as the table's columns found so far or else as their values. */
	private static TableColumns columns(RestConnection connection, TableDefinition table, String operation, String endpoint, List<String> names,
			List<SqlExpression> values) throws CatalogException {
		List<String> all = new ArrayList<String>(names);
		java.util.regex.Matcher m = QueryHelper.PATH_PARAMETER.matcher(endpoint);
		while (m.find()) {
			all.add(m.group(1));
		}
		TableColumns known = connection.columnCache.get(table.getName());
		TableColumns columns = new TableColumns();
		for (int i = 0; i < all.size(); i++) {
			String name = all.get(i);
			if (i >= names.size() && columns.lookup(name) != null) {
				continue;
			}
			ColumnMetadata found = known == null ? null : known.lookup(name);
			int type = i < values.size() && values.get(i) instanceof LiteralExpression ? ((LiteralExpression) values.get(i)).getDataType()
					: java.sql.Types.VARCHAR;
			ColumnMetadata column = new ColumnMetadata(name, found != null ? found.getDataType() : type == java.sql.Types.NULL ? java.sql.Types.VARCHAR : type);
			if (found != null) {
				column.properties.putAll(found.properties);
			}
			column.key = endpoint.toLowerCase().contains("{" + name.toLowerCase() + "}");
			column.setProperty("other:" + operation + "paramtype", column.key ? "URI_PATH" : "BODY");
			if (column.getProperty("other:internalname") == null) {
				column.setProperty("other:internalname", name);
			}
			columns.add(column);
		}
		return columns;
	}

	/** Puts the values given for the statement's ? markers in their places; compared: the columns of an UPDATE's WHERE. */
	private static void bind(SqlStatement statement, Object[] parameters, List<String> compared) {
		if (statement instanceof InsertStatement) {
			for (NodeList<SqlExpression> row : ((InsertStatement) statement).rows) {
				for (int i = 0; i < row.size(); i++) {
					row.set(i, value(row.get(i), parameters));
				}
			}
			return;
		}
		for (ComparisonCondition assignment : ((UpdateStatement) statement).assignments) {
			assignment.right = value(assignment.right, parameters);
		}
		bind(((UpdateStatement) statement).where, parameters, compared);
	}

	private static void bind(SqlExpression condition, Object[] parameters, List<String> compared) {
		if (condition instanceof ComparisonCondition) {
			((ComparisonCondition) condition).right = value(((ComparisonCondition) condition).right, parameters);
			compared.add(((ComparisonCondition) condition).getColumnName());
		} else if (condition instanceof LogicalCondition) {
			bind(((LogicalCondition) condition).getLeft(), parameters, compared);
			bind(((LogicalCondition) condition).getRight(), parameters, compared);
		}
	}

	private static SqlExpression value(SqlExpression expression, Object[] parameters) {
		if (!(expression instanceof ParameterMarker)) {
			return expression;
		}
		int index = ((ParameterMarker) expression).index;
		Object value = parameters != null && index < parameters.length ? parameters[index] : null;
		return value == null ? new LiteralExpression(LiteralType.NULL, null)
				: new LiteralExpression(value instanceof Number ? LiteralType.NUMBER : value instanceof Boolean ? LiteralType.BOOLEAN : LiteralType.STRING,
						String.valueOf(value));
	}
}
