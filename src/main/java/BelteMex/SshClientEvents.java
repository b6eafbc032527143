/*
 * Callbacks an SSH client raises for connection changes, errors, logging, received data, prompts
 * and host key or certificate checks. Every method returns void, so the array parameters (accept,
 * response) are the only way a handler can answer back, for example to approve a key or supply the
 * reply to a prompt.
 */
package BelteMex;

public interface SshClientEvents {
	void onConnected(int code, String description);

	void onConnectionStatus(String event, int code, String description);

	void onDisconnected(int code, String description);

	void onError(int code, String description);

	void onLog(int level, String message, String type);

	void onMessage(String message);

	void onData(String name, byte[] data, boolean last);

	void onNotice(String message);

	void onInfo(String message);

	void onServerAuthentication(String name, String algorithm, byte[] key, boolean[] accept);

	void onStatusText(String message);

	void onHostKeyCheck(String name, String algorithm, byte[] key, boolean[] accept);

	void onKeyData(String name, String algorithm, byte[] key);

	void onLines(String[] lines);

	void onPrompt(String name, String instructions, String prompt, String[] response, boolean echo);

	void onCertificate(byte[] certificate, String subject, String issuer, String fingerprint, String algorithm, String status, boolean[] accept);

	void onWarning(String message);
}
