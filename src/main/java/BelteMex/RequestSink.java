package BelteMex;

/**
 * Takes a ClientRequest through submit; Request is one such ClientRequest.
 */
interface RequestSink {

	void submit(ClientRequest command);
}
