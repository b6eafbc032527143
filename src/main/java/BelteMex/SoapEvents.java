/*
 * Callbacks of a SOAP call over HTTP: connection, status line, headers, cookies, redirects,
 * certificate checks, TLS status, transfer progress and logs. SoapComponent reports a refused
 * setting through onError(code, description).
 */
package BelteMex;

public interface SoapEvents {
	void onConnected(int code, String description);

	void onStatus(String httpVersion, int code, String description);

	void onDisconnected(int code, String description);

	void onStartTransfer(int direction);

	void onError(int code, String description);

	void onHeader(String field, String value);

	void onLog(int level, String message, String type);

	void onRedirect(String location, boolean[] accept);

	void onSetCookie(String name, String value, String expires, String domain, String path, boolean secure);

	void onCertificateCheck(byte[] certificate, String subject, String issuer, String status, boolean[] accept);

	void onTlsStatus(String message);

	void onEndTransfer(int direction);

	void onTransfer(int direction, long count, int percent);
}
