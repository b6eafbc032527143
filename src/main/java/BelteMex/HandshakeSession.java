/*
 * Server-side wrapper that configures a HandshakeEngine from an SslServerContext and drives it
 * through a small state machine. startHandshake moves out of IDLE, and each receiveHandshake call
 * advances the state around one processRecord. receive routes incoming bytes by state. The
 * engine's callbacks send outgoing bytes to the registered DataCallback and pass application data,
 * errors and logs to the server context. setCallback must be called before any data flows.
 */
package BelteMex;

/**
 * This class represents a handshake session which handles the SSL handshake
 * protocol.
 * 
 */
final class HandshakeSession implements SslTransport, HandshakeListener
{
	private final String		host;

	private final	HandshakeEngine		handshakeEngine;

	/**
	 * Only startHandshake leaves IDLE; after that, only receiveHandshake moves the state forward.
	 */
	private HandshakeState	state			= HandshakeState.IDLE_STATE;

	private DataCallback				callback;

	private final SslServerContext			serverContext;

	/**
	 * Constructor.
	 * 
	 * @param host
	 *            the host
	 * @param serverContext
	 *            the ssl server context
	 */
	public HandshakeSession(String host, SslServerContext serverContext)
	{
		this.host = host;
		this.handshakeEngine = new HandshakeEngine(this, this);
		handshakeEngine.setClientMode(false);
		// Elements 0 to 3 are cast to Integer, String, String and String in turn. An element of
		// any other type throws ClassCastException.
		if (serverContext.getCertificateInfo() != null)
			handshakeEngine.setCertificate((Integer) serverContext.getCertificateInfo()[0],
					(String) serverContext.getCertificateInfo()[1],
					(String) serverContext.getCertificateInfo()[2], (String) serverContext.getCertificateInfo()[3]);
		handshakeEngine.setProtocols(serverContext.getProtocols());
		handshakeEngine.setCipherSuites(serverContext.getCipherSuites());
		handshakeEngine.setNeedClientAuth(false);
		this.serverContext = serverContext;
		this.state = HandshakeState.IDLE_STATE;
	}

	/**
	 * Start handshake
	 */
	@Override
	public void startHandshake()
	{
		handshakeEngine.beginHandshake();
		state = HandshakeState.WAIT_CLIENT_HELLO_STATE;
	}

	/**
	 * Parse and dispatch incoming message
	 * 
	 * @param buf
	 *            incoming message buffer
	 * @param offset
	 *            message offset
	 * @param length
	 *            message length
	 * @throws SslException
	 *             if error occurred
	 */
	@Override
	public void receive(byte[] buf, int offset, int length)
			throws SslException
	{
		// After the handshake, bytes go to the engine. In IDLE they go straight to the context. In
		// the intermediate states they are dropped, apart from the monitor notification, which
		// fires in every state.
		if (state == HandshakeState.HAND_SHAKE_DONE_STAGE)
		{
			handshakeEngine.write(buf, offset, length, 1);
		}
		else if (state == HandshakeState.IDLE_STATE)
		{
			serverContext.deliver(host, buf, offset, length);
		}
		if (serverContext.monitor != null)
			serverContext.monitor.onReceived(host, buf, offset, length);

	}

	/**
	 * Receive and process handshake message from client
	 * 
	 * @param buf
	 *            buffer
	 * @param offset
	 *            offset
	 * @param length
	 *            length
	 * @throws SslException
	 *             if error occurred
	 */
	@Override
	public void receiveHandshake(byte[] buf, int offset, int length)
			throws SslException
	{
		if (state == HandshakeState.WAIT_CLIENT_HELLO_STATE)
		{
			// The state changes before processRecord runs. If processRecord throws, the state
			// stays at RECV_CLIENT_HELLO_STATE, which no branch of this method or of receive
			// handles, so later records are ignored.
			state = HandshakeState.RECV_CLIENT_HELLO_STATE;

			handshakeEngine.processRecord(buf, offset, length);

			state = HandshakeState.SENT_SERVER_HELLO_STATE;
		}
		else if (state == HandshakeState.SENT_SERVER_HELLO_STATE)
		{
			state = HandshakeState.RECV_KEY_CHANGE_STATE;

			handshakeEngine.processRecord(buf, offset, length);

			state = HandshakeState.HAND_SHAKE_DONE_STAGE;

		}
		else if (state == HandshakeState.HAND_SHAKE_DONE_STAGE)
		{
			handshakeEngine.processRecord(buf, offset, length);
		}
		else if (state == HandshakeState.IDLE_STATE)
		{
			// In IDLE the bytes bypass the engine entirely. This line throws NullPointerException
			// if setCallback was never called.
			callback.onData(buf, offset, length);
			return;
		}
	}

	/**
	 * Register the callback.
	 * 
	 * @param callback
	 */
	@Override
	public void setCallback(DataCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void send(byte[] buf, int offset, int length)
	{
		// Every byte the engine emits goes to the callback, so the callback must be registered
		// before startHandshake.
		callback.onData(buf, offset, length);
	}

	@Override
	public void onError(int code, String message)
	{
		serverContext.reportError(host, code, message);
	}

	@Override
	public void verifyCertificate(byte[] certificate, String subject, String issuer, String details,
			boolean[] accept)
	{
		// Every certificate is accepted, whatever its contents.
		accept[0] = true;
	}

	@Override
	public void onConnected()
	{
	}

	@Override
	public void onApplicationData(byte[] buf, int offset, int length)
	{
		try
		{
			// Checked exceptions are rethrown as RuntimeException because this override declares
			// no checked exceptions.
			serverContext.deliver(host, buf, offset, length);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDisconnected()
	{
	}

	@Override
	public void onCertificateRequest(byte[] certificate, String subject, String issuer, String details,
			boolean[] accept)
	{
	}

	@Override
	public void onLog(String message)
	{
		serverContext.log(host, message);
	}
}
