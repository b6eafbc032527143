package BelteMex;

/** The contract APIs, and any API without a handler of its own: OData requests with eq, ge and le. */
public class ContractApiHandler extends ApiHandler {

	public ContractApiHandler(ConnectionProperties properties, ProviderConnection wrapped) {
		super(properties, wrapped);
	}

	@Override
	OperationFactory createOperationFactory() {
		return operations();
	}

	static OperationFactory operations() {
		return new OperationFactory() {
			@Override
			protected ODataQueryBuilder createOperation() {
				return new ODataQueryBuilder(context, session, sqlQuery, queryTable, filter) {
					@Override
					protected void onBeforeBuild() {
						queryParams.add(new NameValuePair(realmKey, session.getProperty("Realm")));
					}

					@Override
					protected String operatorSql(ComparisonOperator operator) {
						return operator == ComparisonOperator.BIGGER_EQUAL ? "ge" : operator == ComparisonOperator.SMALLER_EQUAL ? "le" : "eq";
					}
				};
			}
		};
	}
}
