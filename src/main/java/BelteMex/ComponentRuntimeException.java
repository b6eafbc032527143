/*
 * Wraps a DatabaseException as the cause of an UncheckedDatabaseException.
 */
package BelteMex;

public class ComponentRuntimeException extends UncheckedDatabaseException {

	public ComponentRuntimeException(DatabaseException cause) {
		super(cause);
	}
}
