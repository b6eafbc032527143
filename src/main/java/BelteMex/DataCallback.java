/*
 * Receives length bytes of data starting at offset.
 */
package BelteMex;

interface DataCallback {

	void onData(byte[] data, int offset, int length);
}
