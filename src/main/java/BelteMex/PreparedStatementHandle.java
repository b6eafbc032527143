package BelteMex;

/** A parsed statement of a provider connection, with its parameter values. */
public class PreparedStatementHandle {

	final SqlStatement statement;
	final Object[] parameters;

	PreparedStatementHandle(SqlStatement statement, Object[] parameters) {
		this.statement = statement;
		this.parameters = parameters;
	}

	/** Whether the statement returns rows (a SELECT or CALL), not an update count. */
	public boolean isQuery() {
		return !(statement instanceof InsertQuery || statement instanceof UpdateQuery || statement instanceof DeleteQuery);
	}
}
