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

	private HandshakeState	state			= HandshakeState.IDLE_STATE;

	private DataCallback				cb;

	private final SslServerContext			scf;

	/**
	 * Constructor.
	 * 
	 * @param host
	 *            the host
	 * @param scf
	 *            the ssl server context
	 */
	public HandshakeSession(String host, SslServerContext scf)
	{
		this.host = host;
		this.handshakeEngine = new HandshakeEngine(this, this);
		handshakeEngine.setClientMode(false);
		if (scf.getCertificateInfo() != null)
			handshakeEngine.setCertificate((Integer) scf.getCertificateInfo()[0],
					(String) scf.getCertificateInfo()[1],
					(String) scf.getCertificateInfo()[2], (String) scf.getCertificateInfo()[3]);
		handshakeEngine.setProtocols(scf.getProtocols());
		handshakeEngine.setCipherSuites(scf.getCipherSuites());
		handshakeEngine.setNeedClientAuth(false);
		this.scf = scf;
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
		if (state == HandshakeState.HAND_SHAKE_DONE_STAGE)
		{
			handshakeEngine.write(buf, offset, length, 1);
		}
		else if (state == HandshakeState.IDLE_STATE)
		{
			scf.deliver(host, buf, offset, length);
		}
		if (scf.monitor != null)
			scf.monitor.onReceived(host, buf, offset, length);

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
			cb.onData(buf, offset, length);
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
		cb = callback;
	}

	@Override
	public void send(byte[] buf, int offset, int length)
	{
		cb.onData(buf, offset, length);
	}

	@Override
	public void onError(int code, String message)
	{
		scf.reportError(host, code, message);
	}

	@Override
	public void verifyCertificate(byte[] certificate, String subject, String issuer, String details,
			boolean[] accept)
	{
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
			scf.deliver(host, buf, offset, length);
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
		scf.log(host, message);
	}
}
