package BelteMex;

/** The checked error of catalog, request and row reading. */
public class CatalogException extends Exception {

	/** What the API said of the error, where it said anything. */
	ErrorInfo info;
	/** Milliseconds to wait before the request is tried again, where the API limits the rate; -1: none. */
	int retryDelay = -1;

	public CatalogException(String message) {
		super(message);
	}

	public CatalogException(String message, Throwable cause) {
		super(message, cause);
	}
}
