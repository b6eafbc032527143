/*
 * Callback for received payloads with their result types and columns, and for messages.
 */
package BelteMex;

public interface PayloadListener {
	void onPayload(byte[] data, String resultType, String subResultType, String columns, boolean[] accept);

	void onMessage(String message);
}
