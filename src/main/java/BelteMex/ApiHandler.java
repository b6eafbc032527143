package BelteMex;

/** The part of a provider connection that is particular to one API: the operation that reads its tables. */
public abstract class ApiHandler extends DelegatingConnection {

	protected ApiHandler(ConnectionProperties properties, ProviderConnection wrapped) {
		super(properties, wrapped);
	}

	abstract OperationFactory createOperationFactory();
}
