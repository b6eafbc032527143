/*
 * Declares three notifications: a status code with text, raw data, and details.
 */
package BelteMex;

public interface MessageEventSink {
	void notifyStatus(int code, String text);

	void notifyData(byte[] data);

	void notifyDetails(int id, String commit, int modified, String modifiedText, String etag, String hash, int size);
}
