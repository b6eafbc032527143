/*
 * HandshakeEngine calls onError, always with code 0, plus onConnected, onApplicationData and
 * onDisconnected; it calls neither the certificate callbacks nor onLog.
 */
package BelteMex;

/** What a HandshakeEngine reports. */
interface HandshakeListener {

	void onError(int code, String message);

	void verifyCertificate(byte[] certificate, String subject, String issuer, String details, boolean[] accept);

	void onConnected();

	void onApplicationData(byte[] data, int offset, int length);

	void onDisconnected();

	void onCertificateRequest(byte[] certificate, String subject, String issuer, String details, boolean[] accept);

	void onLog(String message);
}
