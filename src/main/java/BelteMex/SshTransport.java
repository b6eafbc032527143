package BelteMex;

/** The algorithm settings of SshClient under ClientTransportListener's names. */
public interface SshTransport {
	void setCompressionAlgorithms(String value);

	void setEncryptionAlgorithms(String value);

	void setAlgorithmPreferences(String value);

	void setKeyExchangeAlgorithms(String value);

	void setMacAlgorithms(String value);

	void setHostKeyAlgorithms(String value);
}
