/*
 * Keeps SSH connection settings as named properties: each setter passes a fixed property name and
 * its value to the inherited set. Both constructors send the base's error reports to the owner's
 * event interface and differ only in which interface that is; the lambda reorders the arguments,
 * since the base reports (message, code) while both onError methods take (code, message).
 * setMacAlgorithms serves both SshTransport and SshSessionBase, so either view stores the same
 * MacAlgorithms property.
 */
package BelteMex;

/** Stand-in for the SSH client engine the SSH wrappers drive: their settings only, no SSH is spoken; refusals go to onError. */
public class SshClient extends ComponentBase implements SshTransport, SshSessionBase {
	public SshClient(SshClientEvents events, Object owner) {
		super("SshClient", owner, (message, code) -> events.onError(code, message));
	}

	public SshClient(SshEvents events, Object owner) {
		super("SshClient", owner, (message, code) -> events.onError(code, message));
	}

	public void setFileMode(String value) {
		set("FileMode", value);
	}

	public void setRemotePath(String value) {
		set("RemotePath", value);
	}

	public void setAuthMode(int value) {
		set("AuthMode", value);
	}

	public void setKeepAlive(boolean value) {
		set("KeepAlive", value);
	}

	public void setPrivateKey(String value) {
		set("PrivateKey", value);
	}

	public void setProtocolVersion(int value) {
		set("ProtocolVersion", value);
	}

	@Override
	public void setCompressionAlgorithms(String value) {
		set("CompressionAlgorithms", value);
	}

	@Override
	public void setEncryptionAlgorithms(String value) {
		set("EncryptionAlgorithms", value);
	}

	@Override
	public void setAlgorithmPreferences(String value) {
		set("AlgorithmPreferences", value);
	}

	@Override
	public void setKeyExchangeAlgorithms(String value) {
		set("KeyExchangeAlgorithms", value);
	}

	@Override
	public void setMacAlgorithms(String value) {
		set("MacAlgorithms", value);
	}

	@Override
	public void setHostKeyAlgorithms(String value) {
		set("HostKeyAlgorithms", value);
	}

	@Override
	public void setCiphers(String value) {
		set("Ciphers", value);
	}

	@Override
	public void setCompression(String value) {
		set("Compression", value);
	}
}
