package BelteMex;

/**
 * A TLS session over a connection: receiveHandshake takes the bytes read from the network, receive
 * the application's bytes to send; setCallback names where the network bytes go.
 */
interface SslTransport {

	void startHandshake();

	void receive(byte[] data, int offset, int length) throws SslException;

	void receiveHandshake(byte[] data, int offset, int length) throws SslException;

	void setCallback(DataCallback callback);

	/** Bytes for the network. */
	void send(byte[] data, int offset, int length);
}
