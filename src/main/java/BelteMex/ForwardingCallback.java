/*
 * Wraps a SessionComponent and relays each SessionEvents callback to an optional SessionListener.
 * With a null listener, events are dropped. The constructor creates the component with this
 * wrapper as its event target and applies defaults while initializing is true. query delegates to
 * the component and rethrows ComponentException as the unchecked ComponentRuntimeException.
 */
package BelteMex;

public class ForwardingCallback implements SessionEvents
{
	private SessionComponent session = null;
	private SessionListener listener = null;

	public ForwardingCallback()
	{
		this(null);
	}

	public ForwardingCallback(SessionListener listener)
	{
		this(listener, null);
	}

	/**
	 * When owner is null, this wrapper is passed as the component's second argument.
	 */
	public ForwardingCallback(SessionListener listener, Object owner)
	{
		this.listener = listener;
		try
		{
			// This wrapper receives the component's events, so the listener is reached only
			// through the methods below.
			session = new SessionComponent(this, (owner==null?this:owner));
			// Defaults are applied only while initializing is true.
			session.initializing = true;
			session.setEnabled(false);
			session.setFlags(0);
			session.setMode(0);
			session.setName("");
			session.setValue("");
		}
		catch(ComponentException e)
		{
		}
		// This runs after the catch, so initializing is cleared even when a setter threw; session
		// must be non-null here.
		session.initializing = false;
	}

	public String query(String text)
	{
		try
		{
			// The checked ComponentException becomes ComponentRuntimeException, so callers need no
			// throws clause.
			return session.query(text);
		}
		catch(ComponentException e)
		{
			throw new ComponentRuntimeException(e);
		}
	}

	@Override
	public void onEntryStart(String name, String path, int level, String info)
	{
		// Every handler below follows the same rule: forward the arguments unchanged when a
		// listener exists, otherwise do nothing.
		if (listener != null)
		{
			listener.onEntryStart(name, path, level, info);
		}
	}

	@Override
	public void onProperty(String name, String value, String type)
	{
		if (listener != null)
		{
			listener.onProperty(name, value, type);
		}
	}

	@Override
	public void onComplete()
	{
		if (listener != null)
		{
			listener.onComplete();
		}
	}

	@Override
	public void onEntryEnd(String name, String path, int level, String info)
	{
		if (listener != null)
		{
			listener.onEntryEnd(name, path, level, info);
		}
	}

	@Override
	public void onError(int code, String message)
	{
		if (listener != null)
		{
			listener.onError(code, message);
		}
	}

	@Override
	public void onHeader(String name, String value)
	{
		if (listener != null)
		{
			listener.onHeader(name, value);
		}
	}

	@Override
	public void onElementStart(String namespace, String element, String qualifiedName, String attributes)
	{
		if (listener != null)
		{
			listener.onElementStart(namespace, element, qualifiedName, attributes);
		}
	}

	@Override
	public void onAttribute(String namespace, String name, String value)
	{
		if (listener != null)
		{
			listener.onAttribute(namespace, name, value);
		}
	}

	@Override
	public void onText(String namespace, String element, String text)
	{
		if (listener != null)
		{
			listener.onText(namespace, element, text);
		}
	}

	@Override
	public void onStatus(String message)
	{
		if (listener != null)
		{
			listener.onStatus(message);
		}
	}

	@Override
	public void onElementEnd(String namespace, String element, String qualifiedName, String text)
	{
		if (listener != null)
		{
			listener.onElementEnd(namespace, element, qualifiedName, text);
		}
	}

	@Override
	public void onRecord(int index, String name, int type, String owner, String group, String date, String path, int size)
	{
		if (listener != null)
		{
			listener.onRecord(index, name, type, owner, group, date, path, size);
		}
	}
}
