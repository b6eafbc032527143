/*
 * Callbacks a component raises: flags, confirmations, status, errors, warnings, log lines, server
 * authentication, prompts, properties, notices and data. Every method but onMessage and onNotice
 * takes a name first. The array parameters are shared with the caller, so a listener can set their
 * elements, such as an accept flag.
 */
package BelteMex;

public interface ComponentEvents {
	void onFlag(String name, boolean value);

	void onConfirm(String name, boolean[] accept);

	void onStatus(String name, int code, String description);

	void onStatusConfirm(String name, int code, boolean[] accept);

	void onError(String name, int code, String description);

	void onMessage(String message);

	void onWarning(String name, int code, String description);

	void onLog(String name, int level, String message, String type);

	void onServerAuthentication(String name, byte[] key, String fingerprint, String algorithm, String status, boolean[] accept);

	void onPrompt(String name, String instructions, String prompt, int[] flags, String[] prompts, String[] responses, String[] defaults);

	void onProperty(String name, String value);

	void onNotice(String message);

	void onData(String name, long offset, byte[] data);
}
