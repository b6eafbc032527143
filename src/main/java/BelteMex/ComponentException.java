/*
 * The DatabaseException that ComponentBase.error builds, with a code and message or with a cause.
 */
package BelteMex;

public class ComponentException extends DatabaseException {

	public ComponentException(int code, String message) {
		super(code, message);
	}

	public ComponentException(Throwable cause) {
		super(cause);
	}
}
