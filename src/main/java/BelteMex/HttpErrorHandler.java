package BelteMex;

/** Decides what a response means: an error to throw, or the data. */
public interface HttpErrorHandler {

	void handleResponse(int status, byte[] body, ProviderException error) throws ProviderException;

	void onEvent(String event);
}
