package BelteMex;

/** Plans a SELECT of one table with the query builder of the connection's API. */
final class ApiQueryPlanner extends PaginationVisitor {

	private final RestConnection connection;
	private final SelectStatement select;

	ApiQueryPlanner(RestConnection connection, SelectStatement select, TableColumns columns) {
		this.connection = connection;
		this.select = select;
		this.source = connection.settings;
		this.parameters = columns;
	}

	/** Plans the query; whether its LIMIT is read as one page. */
	boolean paged() {
		plan(select);
		return paged;
	}

	@Override
	protected ODataQueryBuilder createNode() {
		OperationFactory operation = connection.operations();
		operation.context = connection.settings;
		operation.session = connection.settings;
		operation.sqlQuery = new SqlQuery(select);
		operation.sqlQuery.columns = parameters;
		operation.queryTable = definition;
		return operation.createOperation();
	}
}
