/*
 * A DatabaseException that wraps a cause, optionally with its own code and message.
 */
package BelteMex;

public class EngineError extends DatabaseException {

	public EngineError(Throwable cause) {
		super(cause);
	}

	public EngineError(Throwable cause, int code, String message) {
		super(cause, code, message);
	}
}
