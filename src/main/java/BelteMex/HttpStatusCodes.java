package BelteMex;

final class HttpStatusCodes {

	/** The error code of an HTTP status: the status itself, or the code given where there is no status. */
	static int toErrorCode(int status, int code) {
		return status > 0 ? status : code;
	}
}
