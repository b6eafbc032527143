package BelteMex;

/** A statement to run against one table. */
public class QueryRequest {

	private final SqlStatement statement;

	public QueryRequest(SqlStatement statement, int kind) {
		this.statement = statement;
	}

	public SqlStatement getStatement() {
		return statement;
	}

	/** The table read or written: the first table of a SELECT, the target of a change. */
	public TableRef getTable() {
		return statement instanceof SelectStatement ? ((SelectStatement) statement).getFrom() : statement.getTarget();
	}

	public Operation getOperation() {
		return statement instanceof InsertStatement ? Operation.INSERT
				: statement instanceof UpdateStatement ? Operation.UPDATE
				: statement instanceof DeleteStatement ? Operation.DELETE : Operation.SELECT;
	}
}
