/*
 * Serves both Statement and PreparedStatement through one dynamic proxy whose handler dispatches
 * on method name. Parameter setters store values by 1-based index in a sorted map; each execute
 * call turns them into a positional array, gets the connection's provider, and keeps either a
 * result set or an update count for the later getters. Once closed, every call but close and
 * isClosed throws.
 */
package cdata.jdbc.saparibasource;

import BelteMex.DdlStatement;
import BelteMex.ExecutionResult;
import BelteMex.JdbcHelper;
import BelteMex.PreparedStatementHandle;
import BelteMex.ProviderConnection;
import BelteMex.StatementDefinition;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.TreeMap;

/**
 * The driver's Statement and PreparedStatement: a query runs on the connection's provider and its rows
 * come back as a ResultSet. Parameters set by index stand for the statement's ? markers in order.
 * What it does not support throws SQLFeatureNotSupportedException.
 */
final class SAPAribaSourceStatement implements InvocationHandler {

	private final SAPAribaSourceConnection connection;
	private final String preparedSql;
	/**
	 * Kept sorted by index so values() can lay them out in order; setting an index again replaces
	 * its value.
	 */
	private final TreeMap<Integer, Object> parameters = new TreeMap<Integer, Object>();
	private ResultSet resultSet;
	/**
	 * -1 means there is no update count, the state after a query or getMoreResults.
	 */
	private int updateCount = -1;
	private int maxRows;
	private boolean closed;

	private SAPAribaSourceStatement(SAPAribaSourceConnection connection, String sql) {
		this.connection = connection;
		this.preparedSql = sql;
	}

	static PreparedStatement create(SAPAribaSourceConnection connection, String sql) {
		return (PreparedStatement) Proxy.newProxyInstance(PreparedStatement.class.getClassLoader(),
				new Class<?>[] { PreparedStatement.class }, new SAPAribaSourceStatement(connection, sql));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		if (closed && !name.equals("close") && !name.equals("isClosed")) {
			throw new SQLException("The statement is closed.");
		}
		switch (name) {
		case "executeQuery":
		case "execute":
		case "executeUpdate":
		case "executeLargeUpdate":
			// Proxy passes null args for the no-argument forms, so a PreparedStatement runs its
			// stored SQL; execute(String) and its kin run their argument instead.
			boolean rows = run(args == null ? preparedSql : (String) args[0]);
			if (name.equals("execute")) {
				return rows;
			}
			// executeQuery must produce rows and the update forms must not; on a mismatch the
			// statement has already run before this throws.
			if (rows != name.equals("executeQuery")) {
				throw new SQLException(rows ? "The statement returns rows." : "The statement returns no rows.");
			}
			// The value must match the method's return type: int for executeUpdate, long for
			// executeLargeUpdate.
			return rows ? resultSet : name.equals("executeUpdate") ? (Object) updateCount : (Object) (long) updateCount;
		case "getResultSet":
			return resultSet;
		case "getUpdateCount":
			return updateCount;
		case "getMoreResults":
			// There is only ever one result, so moving on clears it and reports no more.
			resultSet = null;
			updateCount = -1;
			return false;
		case "clearParameters":
			parameters.clear();
			return null;
		case "close":
			closed = true;
			return null;
		case "isClosed":
			return closed;
		case "getConnection":
			return connection;
		case "setMaxRows":
			maxRows = (Integer) args[0];
			return null;
		case "getMaxRows":
			return maxRows;
		case "getWarnings":
			return null;
		case "clearWarnings":
		case "setFetchSize":
		case "setQueryTimeout":
		case "setEscapeProcessing":
			return null;
		case "getFetchSize":
		case "getQueryTimeout":
			return 0;
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		case "toString":
			return "Statement: " + preparedSql;
		default:
			// Any setX(index, value, ...) stores its second argument at that index; setNull stores
			// null because its second argument is a type code, and trailing arguments such as a
			// length are dropped.
			if (name.startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer) {
				parameters.put((Integer) args[0], name.equals("setNull") ? null : args[1]);
				return null;
			}
			throw new SQLFeatureNotSupportedException(name);
		}
	}

	/** Runs the statement: true where it returns rows (resultSet), false where it changes them (updateCount). */
	private boolean run(String sql) throws SQLException {
		try {
			Object[] values = values();
			ProviderConnection provider = connection.provider();
			PreparedStatementHandle statement = provider.createStatement(new StatementDefinition(sql, values, null, null));
			// Cleared before the statement runs, so when it changes rows getResultSet reports
			// null.
			resultSet = null;
			// a statement that changes the schema (CREATE SCHEMA) runs as one, keeping its update count
			ExecutionResult ddl = DdlStatement.run(provider, statement, sql, values);
			updateCount = ddl == null ? -1 : ddl.getUpdateCount();
			if (ddl != null) {
				return false;
			}
			if (!statement.isQuery()) {
				updateCount = provider.executeWithParams(statement, null, 0).getUpdateCount();
				return false;
			}
			resultSet = provider.executeQuery(statement).toResultSet();
			// A positive maxRows is applied by casting the result to CachedRowSet; 0 leaves it
			// unlimited.
			if (maxRows > 0) {
				((javax.sql.rowset.CachedRowSet) resultSet).setMaxRows(maxRows);
			}
			return true;
		} catch (Exception e) {
			throw JdbcHelper.toSQLException(e);
		}
	}

	private Object[] values() {
		// Sized by the highest index set, so unset indexes stay null: setting 1 and 3 gives [v1,
		// null, v3].
		Object[] values = new Object[parameters.isEmpty() ? 0 : parameters.lastKey()];
		parameters.forEach((index, value) -> values[index - 1] = value);
		return values;
	}
}
