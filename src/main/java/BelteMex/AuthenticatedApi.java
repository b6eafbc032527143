/*
 * Event callbacks for status, progress, errors, warnings, properties, responses, state changes,
 * transfers and server authentication. AuthenticatedComponent passes its refusals to onError.
 */
package BelteMex;

public interface AuthenticatedApi {
	void onStatus(String status, int code, String text);

	void onProgress(int percent);

	void onError(int code, String message);

	void onProperty(String name, String value);

	void onResponse(int code, String text, int length);

	void onWarning(int code, String message);

	void onServerAuthentication(byte[] key, String fingerprint, String algorithm, String status, boolean[] accept);

	void onSecurityStatus(String message);

	void onStateChanged(int state);

	void onTransfer(int direction, long count, int percent, byte[] data, boolean last);
}
