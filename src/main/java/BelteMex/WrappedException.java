/*
 * Unchecked exception carrying a DatabaseException as its cause.
 */
package BelteMex;

public class WrappedException extends UncheckedDatabaseException {

	public WrappedException(DatabaseException cause) {
		super(cause);
	}
}
