package BelteMex;

/** The algorithm settings of SshClient under SshClientWrapper's names. */
public interface SshSessionBase {
	void setCiphers(String value);

	void setCompression(String value);

	void setMacAlgorithms(String value);
}
