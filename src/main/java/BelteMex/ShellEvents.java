/*
 * Callbacks of a shell engine; ShellComponent reports a refused setting through onStatus with the
 * error code.
 */
package BelteMex;

public interface ShellEvents {
	void onConfirm(int code, boolean[] accept);

	void onStatus(int code);

	void onRequest(String name, int code, int flags, String value, boolean[] accept);

	void onList(String[] entries, boolean[] accept);

	void onData(byte[] data, String name, long offset, int length);
}
