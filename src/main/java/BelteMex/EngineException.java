/*
 * A DatabaseException built from a code and a message, or from a cause.
 */
package BelteMex;

public class EngineException extends DatabaseException {

	public EngineException(int code, String message) {
		super(code, message);
	}

	public EngineException(Throwable cause) {
		super(cause);
	}
}
