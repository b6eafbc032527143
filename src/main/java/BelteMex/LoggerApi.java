/*
 * Declares the callbacks a logger raises: start, ready and end, coded errors, warnings and
 * notices, status lines and headers, data by offset, security status, and confirmation requests
 * carrying boolean arrays.
 */
package BelteMex;

public interface LoggerApi {
	void onReady(boolean ready);

	void onConfirm(boolean[] accept);

	void onError(int code, String message);

	void onStatus(String status, int code, String text);

	void onWarning(int code, String message);

	void onStart();

	void onNotice(int code, String message);

	void onHeader(int code, String name, String value);

	void onServerAuthentication(byte[] key, String fingerprint, String algorithm, String status, boolean[] accept);

	void onSecurityStatus(String message);

	void onEnd();

	void onData(long offset, byte[] data);
}
