package BelteMex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A message digest fed in parts: update, then finish; getResult gives the digest of the parts since the last finish. */
final class HashStream {

	private static final String[] ALGORITHMS = { "SHA-1", "SHA-256", "MD5" };

	private MessageDigest digest;
	private byte[] result;
	private boolean autoReset = true;

	HashStream() throws NoSuchAlgorithmException {
		setMode(0);
	}

	/** Whether an update clears the last result; when not, getResult keeps it until the next finish. */
	void setAutoReset(boolean autoReset) {
		this.autoReset = autoReset;
	}

	/** 0: SHA-1, 1: SHA-256, 2: MD5. */
	void setMode(int mode) throws NoSuchAlgorithmException {
		digest = MessageDigest.getInstance(ALGORITHMS[mode]);
	}

	void update(byte[] data) {
		if (autoReset) {
			result = null;
		}
		digest.update(data);
	}

	void finish() {
		result = digest.digest();
	}

	byte[] getResult() {
		return result;
	}
}
