/*
 * The callbacks a report engine raises for connection status, transfers, errors, logs and data.
 */
package BelteMex;

public interface ReportEngineEvents {
	void fireConnectionStatus(String event, int code, String text);

	void fireTransfer(String query, String statement, boolean error, long count, String text);

	void fireDisconnected(int code);

	/**
	 * The code comes before the message here, and the ReportEngine constructor swaps its error
	 * callback's (message, code) into this order.
	 */
	void fireError(int code, String message);

	void fireStatus(int code, String message);

	void fireVerify(byte[] data, String subject, String issuer, String status, boolean[] accept);

	void fireLog(String message);

	void fireReadyToSend(int code);

	void fireData(int kind, long handle, int size, byte[] data);
}
