/*
 * Server task whose execute calls run and whose timeout is what length returns.
 */
package BelteMex;

abstract class WriteTask extends ServerTask {

	WriteTask(WireSession session) {
		super(session);
	}

	public abstract void run() throws RuntimeException;

	public abstract long length();

	@Override
	public void execute() {
		run();
	}

	@Override
	public long getTimeout() {
		return length();
	}
}
