package BelteMex;

/**
 * Forwards engine events to an optional sink. Without a sink they are dropped.
 */
public class MessageHandler
implements MessageEvents
{
	private MessageProcessor engine = null;
	private MessageEventSink r = null;

	public MessageHandler()
	{
		this(null);
	}

	public MessageHandler(MessageEventSink mgr)
	{
		this(mgr, null);
	}

	public MessageHandler(
			MessageEventSink mgr, Object s)
	{
		this.r = mgr;

		try
		{
			// The second argument defaults to this handler when none is given.
			this.engine = new MessageProcessor(this,
					(s == null ? this : s));
			// The setters run with the initializing flag set. The flag is cleared below even when
			// a DatabaseException was swallowed.
			this.engine.initializing = true;
			this.engine.setEnabled(false);
			this.engine.setMode(0);
			this.engine.setName("");
		}
		catch (DatabaseException sqle)
		{
			;
		}

		this.engine.initializing = false;
	}

	public String processString(String msg)
	{
		try
		{
			return this.engine.config(msg);
		}
		catch (DatabaseException sqle)
		{
			// Database failures reach callers as ComponentException.
			throw new ComponentException(sqle);
		}
	}

	@Override
	public void onStatus(int mask, String text)
	{
		if (this.r != null)
		{
			this.r.notifyStatus(mask, text);
		}
	}

	@Override
	public void onData(byte[] bdata)
	{
		if (this.r != null)
		{
			this.r.notifyData(bdata);
		}
	}

	@Override
	public void onDetails(int postId, String commitId,
			int lastModifiedInt, String lastModifiedStr,
			String etag, String hash, int size)
	{
		if (this.r != null)
		{
			this.r.notifyDetails(postId, commitId,
					lastModifiedInt, lastModifiedStr,
					etag, hash, size);
		}
	}
}
