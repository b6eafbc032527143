/*
 * Callbacks for the outcomes of SSH operations: command, file, transfer and list results, output,
 * errors, prompts and host key checks. Because each method returns void, onPrompt's response array
 * and onVerifyHostKey's accept array are how a handler passes its answer back.
 */
package BelteMex;

public interface SshEvents {
	void onResult(int code, String result);

	void onOutput(String type, int code, String result);

	void onError(int code, String description);

	void onFileResult(int code, String result, String path, String type);

	void onTransferResult(int code, String result, String path, String mimeType, String message);

	void onCommandResult(int code, String method, String result);

	void onList(String[] entries);

	void onPrompt(String user, String instructions, String prompt, String[] response, boolean echo);

	void onVerifyHostKey(byte[] key, String host, String from, String to, String algorithm, String fingerprint, boolean[] accept);

	void onMessage(String message);

	void onListResult(int code, String protocol, String remote, String result, String[] banner);

	void onBinaryResult(int code, String method, String host, String contentType, long length, int option, byte[] data);
}
