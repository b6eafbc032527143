package BelteMex;

/**
 * The queryTable of one API: which queryTable builder makes its requests (createOperation) and what handles the
 * rows read (buildExecutor: each row is emitted as read).
 */
public abstract class OperationFactory extends AbstractPaginatedQuery {

	protected SourceConnection context;
	protected ConnectionSession session;
	protected SqlQuery sqlQuery;
	protected QueryTable queryTable;
	protected QueryFilter filter;
	protected RowReader rowCounter;

	protected abstract ODataQueryBuilder createOperation();

	public OperationExecutor buildExecutor() throws CatalogException {
		return new ReaderExecutor(new BaseRowReader(null, sqlQuery, filter));
	}

	@Override
	protected ODataQueryBuilder createRowsQuery() {
		context = (SourceConnection) connection;
		session = (ConnectionSession) connection;
		sqlQuery = new SqlQuery(request.getStatement());
		// the custom-field scan names its columns alone: the table's, being read, are in scanning
		sqlQuery.columns = columns instanceof TableColumns ? (TableColumns) columns
				: ((ConnectionContextImpl) connection).provider.scanning.getOrDefault(request.getTable().getName(), sqlQuery.columns);
		queryTable = (QueryTable) tableProperties;
		return createOperation();
	}

	@Override
	public RowHandler createRowHandler() throws CatalogException {
		rowCounter = reader;
		return buildExecutor();
	}
}
