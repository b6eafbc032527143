/*
 * Callbacks of a database session: errors with SQL state and detail, warnings, notices, progress,
 * column and parameter descriptions, data values and connect details. Session reports a refused
 * setting through onError with source "Session", the message and code, and empty state and detail
 * strings.
 */
package BelteMex;

public interface SessionHandler {
	void onError(String source, String state, String message, int code, String detail);

	void onMessage(int code, String message);

	void onWarning(String state, int code, String message);

	void onInfo(int code, String message);

	void onStatus(int code, String message);

	void onData(int code, String name, int type, String format, String value, byte[] data);

	void onEvent(String name, String type, String value);

	void onProperty(int code, String name, String value);

	void onColumn(int index, String name, int type, String typeName);

	void onParameter(int index, String name, int type, String typeName);

	void onFlags(int index, String name, int type, String typeName, boolean[] flags);

	void onNotice(int code, String message);

	void onProgress(int code, String message);

	void onBinary(byte[] data, String name, String type, String value, boolean[] flags);

	void onText(String text);

	void onConnect(String server, String database, String user, String application, String version);
}
