package BelteMex;

final class ErrorReporter {

	static void report(CatalogSource source, Exception error) {
		source.getLogger().log(1, error.getMessage(), error);
	}
}
