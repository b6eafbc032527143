/*
 * Wraps a SoapComponent and relays its SoapEvents to an optional SoapListener. The constructor
 * creates the component with this wrapper as its event target and sets defaults while initializing
 * is true. sendText and send add parameters, and query delegates. The three public methods turn
 * ComponentException into the unchecked ComponentRuntimeException.
 */
package BelteMex;

public class SoapClientStub implements SoapEvents
{
	private SoapComponent client = null;
	private SoapListener listener = null;

	public SoapClientStub()
	{
		this(null);
	}

	public SoapClientStub(SoapListener listener)
	{
		this(listener, null);
	}

	/**
	 * When owner is null, this wrapper becomes the component's second argument. The defaults are
	 * applied with initializing set. A ComponentException from a setter is swallowed, and
	 * initializing is still cleared.
	 */
	public SoapClientStub(SoapListener listener, Object owner)
	{
		this.listener = listener;
		try
		{
			// When owner is null, this wrapper is both the event target and the second argument.
			client = new SoapComponent(this, (owner==null?this:owner));
			client.initializing = true;
			client.setEnabled(false);
			client.setSoapAction("");
			client.setUser("");
			client.setPassword("");
			client.setAuthScheme(0);
			client.setProxyAuthScheme(0);
			client.setProxyServer("");
			client.setProxyUser("");
			client.setProxyPassword("");
			client.setMethod("");
			// The only non-empty string default is this SOAP encoding-style URI.
			client.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
			client.setRedirectMode(0);
			// The timeout defaults to 60; the other numeric defaults are 0.
			client.setTimeout(60);
			client.setMaxResponseSize(0L);
			client.setUrl("");
			client.setMethodUri("");
			client.setValueFormat("");
		}
		catch(ComponentException e)
		{
		}
		// This runs after the catch, so it needs client to be non-null.
		client.initializing = false;
	}

	public void sendText(String text)
	{
		try
		{
			// Builds a parameter from the text alone.
			client.addParameter(new SoapParameter(text));
		}
		catch(ComponentException e)
		{
			throw new ComponentRuntimeException(e);
		}
	}

	public void send(int kind, String text, String second, String third)
	{
		try
		{
			// The kind and three strings go straight to the four-argument SoapParameter
			// constructor.
			client.addParameter(new SoapParameter(kind, text, second, third));
		}
		catch(ComponentException e)
		{
			throw new ComponentRuntimeException(e);
		}
	}

	public String query(String text)
	{
		try
		{
			// Callers get the component's answer or an unchecked exception, never a checked one.
			return client.query(text);
		}
		catch(ComponentException e)
		{
			throw new ComponentRuntimeException(e);
		}
	}

	@Override
	public void onConnected(int statusCode, String description)
	{
		// Every handler here forwards its arguments unchanged only when a listener exists; without
		// one, events are dropped.
		if (listener != null)
		{
			listener.onConnected(statusCode, description);
		}
	}

	@Override
	public void onStatus(String httpVersion, int statusCode, String description)
	{
		if (listener != null)
		{
			listener.onStatus(httpVersion, statusCode, description);
		}
	}

	@Override
	public void onDisconnected(int statusCode, String description)
	{
		if (listener != null)
		{
			listener.onDisconnected(statusCode, description);
		}
	}

	@Override
	public void onStartTransfer(int direction)
	{
		if (listener != null)
		{
			listener.onStartTransfer(direction);
		}
	}

	@Override
	public void onError(int errorCode, String description)
	{
		if (listener != null)
		{
			listener.onError(errorCode, description);
		}
	}

	@Override
	public void onHeader(String field, String value)
	{
		if (listener != null)
		{
			listener.onHeader(field, value);
		}
	}

	@Override
	public void onLog(int logLevel, String message, String logType)
	{
		if (listener != null)
		{
			listener.onLog(logLevel, message, logType);
		}
	}

	@Override
	public void onRedirect(String location, boolean[] accept)
	{
		if (listener != null)
		{
			// accept is passed by reference, so anything the listener stores in it is visible to
			// the component after the call returns.
			listener.onRedirect(location, accept);
		}
	}

	@Override
	public void onSetCookie(String name, String value, String expires, String domain, String path, boolean secure)
	{
		if (listener != null)
		{
			listener.onSetCookie(name, value, expires, domain, path, secure);
		}
	}

	@Override
	public void onCertificateCheck(byte[] certEncoded, String subject, String issuer, String status, boolean[] accept)
	{
		if (listener != null)
		{
			// As with redirects, the listener answers through the shared accept array. Without a
			// listener, the array is left as the component passed it.
			listener.onCertificateCheck(certEncoded, subject, issuer, status, accept);
		}
	}

	@Override
	public void onTlsStatus(String message)
	{
		if (listener != null)
		{
			listener.onTlsStatus(message);
		}
	}

	@Override
	public void onEndTransfer(int direction)
	{
		if (listener != null)
		{
			listener.onEndTransfer(direction);
		}
	}

	@Override
	public void onTransfer(int direction, long bytesTransferred, int percentDone)
	{
		if (listener != null)
		{
			// bytesTransferred and percentDone are passed through as received.
			listener.onTransfer(direction, bytesTransferred, percentDone);
		}
	}
}
