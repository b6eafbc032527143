/*
 * A command run against a connection. configure runs execute with a QueryRequest built from the
 * statement and 1.
 */
package BelteMex;

public interface QueryCommand {

	void execute(ConnectionContext connection, QueryRequest request, QueryResult result) throws CatalogException;

	default void configure(ConnectionContext connection, SqlStatement statement, QueryResult result) throws CatalogException {
		execute(connection, new QueryRequest(statement, 1), result);
	}
}
