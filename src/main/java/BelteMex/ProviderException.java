/*
 * A CatalogException raised for provider failures, with an optional cause.
 */
package BelteMex;

public class ProviderException extends CatalogException {

	public ProviderException(String message) {
		super(message);
	}

	public ProviderException(String message, Throwable cause) {
		super(message, cause);
	}
}
