package BelteMex;

/**
 * The query of one API: which query builder makes its requests (createOperation) and what handles the
 * rows read (buildExecutor: each row is emitted as read).
 */
public abstract class OperationFactory extends AbstractPaginatedQuery {

	protected SourceConnection context;
	protected ConnectionSession tableName;
	protected SqlQuery schema;
	protected QueryTable query;
	protected QueryFilter properties;
	protected RowReader rowCounter;

	protected abstract ODataQueryBuilder createOperation();

	public OperationExecutor buildExecutor() throws CatalogException {
		return new ReaderExecutor(new BaseRowReader(null, schema, properties));
	}

	@Override
	protected ODataQueryBuilder createRowsQuery() {
		context = (SourceConnection) connection;
		tableName = (ConnectionSession) connection;
		schema = new SqlQuery(request.getStatement());
		// the custom-field scan names its columns alone: the table's, being read, are in scanning
		schema.columns = columns instanceof TableColumns ? (TableColumns) columns
				: ((ConnectionContextImpl) connection).provider.scanning.getOrDefault(request.getTable().getName(), schema.columns);
		query = (QueryTable) tableProperties;
		return createOperation();
	}

	@Override
	public RowHandler createRowHandler() throws CatalogException {
		rowCounter = reader;
		return buildExecutor();
	}
}
