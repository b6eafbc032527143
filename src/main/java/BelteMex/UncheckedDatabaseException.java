package BelteMex;

/** Carries a DatabaseException through code that declares no checked errors. */
public class UncheckedDatabaseException extends RuntimeException {

	public UncheckedDatabaseException(DatabaseException cause) {
		super(cause.getMessage(), cause);
	}
}
