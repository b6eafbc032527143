package BelteMex;

/**
 * What CertificateStore.generate makes: no arguments, a secret key; else a key pair of number bits
 * with a self-signed certificate for the X.509 name, organization (value) and country (extra).
 */
public class KeyGenerationRequest extends ComponentSetting {
	public final String algorithm;

	public KeyGenerationRequest() {
		this(0, null, null, null, null);
	}

	public KeyGenerationRequest(int keyLength, String nameX509, String organization, String country) {
		this(keyLength, nameX509, organization, country, "RSA");
	}

	public KeyGenerationRequest(int keyLength, String nameX509, String organization, String country, String algorithm) {
		super(keyLength, nameX509, organization, country);
		this.algorithm = algorithm;
	}
}
