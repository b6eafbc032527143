/*
 * An ApiHandler whose operation factory's createOperation returns a new CustomFieldQuery on each
 * call. The query is built from the factory's context, session, SQL query, table and filter.
 */
package BelteMex;

public class SourcingProjectApiHandler extends ApiHandler {

	public SourcingProjectApiHandler(ConnectionProperties properties, ProviderConnection wrapped) {
		super(properties, wrapped);
	}

	@Override
	OperationFactory createOperationFactory() {
		return new OperationFactory() {
			@Override
			protected ODataQueryBuilder createOperation() {
				return new CustomFieldQuery(context, session, sqlQuery, queryTable, filter);
			}
		};
	}
}
