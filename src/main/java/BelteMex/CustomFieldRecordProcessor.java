package BelteMex;

/** Reads a table's rows for its custom fields with the query of the connection's API. */
class CustomFieldRecordProcessor extends RecordProcessor {

	@Override
	protected ODataQueryBuilder createOperation() {
		OperationFactory api = ((ConnectionContextImpl) connection).provider.operations();
		api.connection = connection;
		api.request = request;
		api.tableProperties = tableProperties;
		api.columns = columns;
		return api.createRowsQuery();
	}
}
