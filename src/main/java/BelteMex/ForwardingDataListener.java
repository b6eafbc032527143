package BelteMex;

/**
 * Relays DataEvents to an optional DataListener. With no listener, events are dropped.
 */
public class ForwardingDataListener implements DataEvents
{
	private DataComponent session = null;
	private DataListener listener = null;

	public ForwardingDataListener()
	{
		this(null);
	}

	public ForwardingDataListener(DataListener listener)
	{
		this(listener, null);
	}

	/**
	 * When owner is null, this wrapper is passed as the component's second argument. A
	 * ComponentException during the defaults is swallowed, and initializing is still cleared.
	 */
	public ForwardingDataListener(DataListener listener, Object owner)
	{
		this.listener = listener;
		try
		{
			session = new DataComponent(this, (owner==null?this:owner));
			session.initializing = true;
			session.setEnabled(false);
			session.setName("");
			session.setValue("");
			session.setPath("");
			session.setOutput("");
		}
		catch(ComponentException e)
		{
		}
		session.initializing = false;
	}

	/**
	 * ComponentException is rethrown unchecked.
	 */
	public String query(String text)
	{
		try
		{
			return session.query(text);
		}
		catch(ComponentException e)
		{
			throw new ComponentRuntimeException(e);
		}
	}

	@Override
	public void onData(int code, String name, byte[] data)
	{
		if (listener != null)
		{
			listener.onData(code, name, data);
		}
	}

	@Override
	public void onDone(int code)
	{
		if (listener != null)
		{
			listener.onDone(code);
		}
	}
}
