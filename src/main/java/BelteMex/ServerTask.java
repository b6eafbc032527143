package BelteMex;

/** A unit of work on a session, such as writing a packet. */
abstract class ServerTask {

	protected final WireSession session;

	ServerTask(WireSession session) {
		this.session = session;
	}

	public abstract void execute() throws RuntimeException;

	/** Milliseconds the task may take; -1: no limit. */
	public abstract long getTimeout();
}
