/*
 * An ApiHandler that forwards its properties and wrapped connection to the base class and builds
 * its operations with a MappedOperationFactory.
 */
package BelteMex;

public class SupplierDataApiHandler extends ApiHandler {

	public SupplierDataApiHandler(ConnectionProperties properties, ProviderConnection wrapped) {
		super(properties, wrapped);
	}

	@Override
	OperationFactory createOperationFactory() {
		return new MappedOperationFactory();
	}
}
