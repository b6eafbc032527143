/*
 * Receives named data with a code, and a final code through onDone.
 */
package BelteMex;

public interface DataEvents {
	void onData(int code, String name, byte[] data);

	void onDone(int code);
}
