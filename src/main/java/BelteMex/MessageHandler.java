/*
 * Owns a MessageProcessor and relays its status, data and detail callbacks to an optional
 * MessageEventSink, doing nothing when none is set. processString hands text to the processor's
 * config method. The processor is given this handler for callbacks, and the owner, or this when no
 * owner is passed.
 */
package BelteMex;

public class MessageHandler
implements MessageEvents
{
	private MessageProcessor engine = null;
	private MessageEventSink sink = null;

	public MessageHandler()
	{
		this(null);
	}

	public MessageHandler(MessageEventSink sink)
	{
		this(sink, null);
	}

	public MessageHandler(
			MessageEventSink sink, Object owner)
	{
		this.sink = sink;

		try
		{
			this.engine = new MessageProcessor(this,
					(owner == null ? this : owner));
			// The initializing flag stays true while the defaults are applied; a DatabaseException
			// raised meanwhile is ignored.
			this.engine.initializing = true;
			this.engine.setEnabled(false);
			this.engine.setMode(0);
			this.engine.setName("");
		}
		catch (DatabaseException ex)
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
		catch (DatabaseException ex)
		{
			// Processor errors surface to callers as ComponentException.
			throw new ComponentException(ex);
		}
	}

	@Override
	public void onStatus(int code, String text)
	{
		if (this.sink != null)
		{
			this.sink.notifyStatus(code, text);
		}
	}

	@Override
	public void onData(byte[] data)
	{
		if (this.sink != null)
		{
			this.sink.notifyData(data);
		}
	}

	@Override
	public void onDetails(int postId, String commitId,
			int lastModifiedInt, String lastModifiedStr,
			String etag, String hash, int size)
	{
		if (this.sink != null)
		{
			this.sink.notifyDetails(postId, commitId,
					lastModifiedInt, lastModifiedStr,
					etag, hash, size);
		}
	}
}
