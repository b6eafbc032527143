package BelteMex;

public class ProviderException extends CatalogException {

	public ProviderException(String message) {
		super(message);
	}
}
