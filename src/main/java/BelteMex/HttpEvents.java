/*
 * Callbacks for an HTTP exchange. HttpEngine.execute raises onStatusLine with an empty reason
 * text, onHeader once per response header value, one onProgress carrying the whole body at 100
 * percent, and then onEnd with direction 1.
 */
package BelteMex;

public interface HttpEvents {
	void onOpened(int code, String text);

	void onStatusLine(String version, int code, String text);

	void onClosed(int code, String text);

	void onEnd(int direction);

	void onError(int code, String message);

	void onHeader(String name, String value);

	void onLog(int level, String message, String type);

	void onConfirm(String target, boolean[] accept);

	void onCookie(String name, String value, String expires, String domain, String path, boolean secure);

	void onVerify(byte[] data, String subject, String issuer, String status, boolean[] accept);

	void onSecureMessage(String message);

	void onBegin(int direction);

	void onConnectionStatus(String event, int code, String text);

	/**
	 * HttpEngine passes direction 1 and the body length as count.
	 */
	void onProgress(int direction, long count, int percent, byte[] data);
}
