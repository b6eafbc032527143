/*
 * The same nine callbacks as ReportEngineEvents, each under an on- name in place of fire-.
 */
package BelteMex;

public interface ReportListener {
	void onConnectionStatus(String event, int code, String text);

	void onTransfer(String query, String statement, boolean error, long count, String text);

	void onDisconnected(int code);

	void onError(int code, String message);

	void onStatus(int code, String message);

	void onVerify(byte[] data, String subject, String issuer, String status, boolean[] accept);

	void onLog(String message);

	void onReadyToSend(int code);

	void onData(int kind, long handle, int size, byte[] data);
}
