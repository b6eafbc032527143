/*
 * Wraps an EventReader and forwards its error and progress callbacks to an optional
 * ParserEventSink, doing nothing when none is set. processString passes text to the reader's
 * config method. The reader receives this adapter for callbacks, and the extra object, or this
 * when extra is null.
 */
package BelteMex;

public class ParserEventAdapter
implements ParserEvents
{
	private EventReader eventReader = null;
	private ParserEventSink manager = null;

	public ParserEventAdapter()
	{
		this(null);
	}

	public ParserEventAdapter(ParserEventSink manager)
	{
		this(manager, null);
	}

	public ParserEventAdapter(ParserEventSink manager,
			Object extra)
	{
		this.manager = manager;

		try
		{
			this.eventReader =
					new EventReader(this,
							(extra == null ? this : extra));
			// The defaults are: disabled, empty strings and zero-length byte arrays, no overwrite
			// and not strict. initializing is true meanwhile, and a DatabaseException here is
			// ignored.
			this.eventReader.initializing = true;
			this.eventReader.setEnabled(false);
			this.eventReader.setInput("");
			this.eventReader.setInputBytes(new byte[0]);
			this.eventReader.setOutputBytes(new byte[0]);
			this.eventReader.setExtraBytes(new byte[0]);
			this.eventReader.setName("");
			this.eventReader.setOutput("");
			this.eventReader.setOverwrite(false);
			this.eventReader.setStrict(false);
		}
		catch (DatabaseException ex)
		{
			;
		}

		this.eventReader.initializing = false;
	}

	public String processString(String msg)
	{
		try
		{
			return this.eventReader.config(msg);
		}
		catch (DatabaseException ex)
		{
			throw new ComponentException(ex);
		}
	}

	@Override
	public void onError(int code, String message)
	{
		if (this.manager != null)
		{
			this.manager.reportError(code, message);
		}
	}

	@Override
	public void onProgress(long location, int percent)
	{
		if (this.manager != null)
		{
			this.manager.reportProgress(location, percent);
		}
	}
}
