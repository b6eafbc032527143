package BelteMex;

/** Holds a statement, and the columns of its table for the query builders. */
public class SqlQuery implements PushdownSource, OperationCommand, QueryTree {

	private final SqlStatement statement;
	TableColumns columns = new TableColumns();

	public SqlQuery(SqlStatement statement) {
		this.statement = statement;
	}

	public SqlStatement getStatement() {
		return statement;
	}

	@Override
	public Query getQuery() {
		return (Query) statement;
	}

	@Override
	public TableColumns getColumns() {
		return columns;
	}
}
