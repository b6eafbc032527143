/*
 * Parses SQL, or takes a prepared request, then opens a provider connection for the driver
 * connection and executes the statement with no parameters.
 */
package BelteMex;

/** Runs a query on a connection's provider and returns its rows. */
final class QueryRunner {

	static ResultRow[] run(String sql, DriverConnection connection) throws Exception {
		return run(new QueryRequest(SqlParser.parse(sql), 1), connection).getRows().toArray(new ResultRow[0]);
	}

	static ResultData run(QueryRequest request, DriverConnection connection) throws Exception {
		// Every call creates a new provider connection, and the connection must implement both
		// ConnectionProperties and ConnectionContext.
		ProviderConnection provider = ProviderRegistry.createConnection((ConnectionProperties) connection,
				((ConnectionContext) connection).getLogger());
		return provider.executeQuery(new PreparedStatementHandle(request.getStatement(), new Object[0])).getData();
	}
}
