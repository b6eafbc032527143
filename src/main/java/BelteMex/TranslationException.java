/*
 * An unchecked wrapper whose base class keeps the DatabaseException's message and cause.
 */
package BelteMex;

public class TranslationException extends UncheckedDatabaseException {

	public TranslationException(DatabaseException cause) {
		super(cause);
	}
}
