/*
 * An unchecked wrapper that hands its DatabaseException to UncheckedDatabaseException, which keeps
 * the message.
 */
package BelteMex;

public class UncheckedComponentException extends UncheckedDatabaseException {

	public UncheckedComponentException(DatabaseException cause) {
		super(cause);
	}
}
