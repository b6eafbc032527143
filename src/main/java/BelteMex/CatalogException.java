package BelteMex;

/** The checked error of catalog, request and row reading. */
public class CatalogException extends Exception {

	public CatalogException(String message) {
		super(message);
	}

	public CatalogException(String message, Throwable cause) {
		super(message, cause);
	}
}
