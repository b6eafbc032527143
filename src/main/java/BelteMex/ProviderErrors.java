package BelteMex;

/** The provider's errors: made from what the API says, marked when the API limits the rate. */
public class ProviderErrors {

	/** HTTP 429, or the API's error code says "ratelimit". */
	public static boolean isRateLimited(CatalogException error) {
		return error.info != null && (error.info.status == 429 || "true".equals(error.info.properties.get("retry")));
	}

	public static void setRetryDelay(CatalogException error, int millis) {
		error.retryDelay = millis;
	}

	public static ProviderException authenticationError(ErrorInfo info, CatalogException cause) {
		return create(info, cause);
	}

	public static ProviderException notFoundError(ErrorInfo info, CatalogException cause) {
		return create(info, cause);
	}

	public static ProviderException wrap(CatalogException error, ErrorInfo info) {
		return create(info, error);
	}

	public static ProviderException create(ErrorInfo info) {
		return create(info, null);
	}

	private static ProviderException create(ErrorInfo info, CatalogException cause) {
		ProviderException error = new ProviderException(info.message, cause);
		error.info = info;
		error.retryDelay = cause == null ? -1 : cause.retryDelay;
		return error;
	}
}
