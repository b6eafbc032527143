/*
 * An UncheckedDatabaseException that carries a DatabaseException as its cause.
 */
package BelteMex;

public class EngineRuntimeException extends UncheckedDatabaseException {

	public EngineRuntimeException(DatabaseException cause) {
		super(cause);
	}
}
