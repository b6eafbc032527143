package BelteMex;

import java.text.MessageFormat;

/** Builds the driver's errors and their messages. */
public class ExceptionFactory {

	public static CatalogException wrap(Throwable error) {
		return error instanceof CatalogException ? (CatalogException) error : new CatalogException(error.getMessage(), error);
	}

	/** The message for a text; the driver ships no translations. */
	public static String get(String message) {
		return message;
	}

	public static String format(String pattern, Object... arguments) {
		return MessageFormat.format(pattern, arguments);
	}

	public static CatalogException createError(String pattern, String argument) {
		return new CatalogException(format(pattern, argument));
	}

	public static void logError(DataConnection connection, CatalogException error) {
		connection.getLogger().log(1, error.getMessage(), error);
	}

	static void report(CatalogSource source, Exception error) {
		source.getLogger().log(1, error.getMessage(), error);
	}

	/** An unchecked error with the formatted message; kind (e.g. "LicenseException") only labels the call. */
	public static RuntimeException createException(String kind, String message, Object... arguments) {
		return new DatabaseException(format(message, arguments));
	}

	public static String localize(String message) {
		return get(message);
	}

	public static String translate(String message) {
		return get(message);
	}

	public static CatalogException create(String kind, String message, Object[] arguments) {
		return new CatalogException(format(message, arguments));
	}

	public static CatalogException create(Exception error) {
		return wrap(error);
	}

	/** An error that ends a procedure call; the API's errors (CatalogException) only make it fail. */
	public static boolean isFatal(Exception error) {
		return !(error instanceof CatalogException);
	}

	/** The error an ErrorInfo describes, thrown by its callers. */
	public static ProviderException create(ErrorInfo info) {
		ProviderException error = new ProviderException(info.message);
		error.info = info;
		return error;
	}
}
