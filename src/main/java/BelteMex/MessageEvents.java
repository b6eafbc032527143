/*
 * Declares status, data and details callbacks; MessageProcessor reports its refusals through
 * onStatus.
 */
package BelteMex;

public interface MessageEvents {
	void onStatus(int code, String text);

	void onData(byte[] data);

	void onDetails(int id, String commit, int modified, String modifiedText, String etag, String hash, int size);
}
