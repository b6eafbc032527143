/*
 * Five event callbacks: errors, headers, part content as bytes or text, and validation results
 * given as arrays.
 */
package BelteMex;

public interface As4ServerListener {
	void onError(int code, String message);

	void onHeader(String name, String value);

	void onPartData(String arguments, String output, String path, byte[] content);

	void onPartText(String arguments, String output, String path, String content);

	void onValidation(String arguments, String[] output, String path, boolean[] content);
}
