package BelteMex;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The mode engine over the JDK's AES block function, for 16-, 24- and 32-byte keys. */
class AesBlockMode extends AbstractBlockCipherMode {
	private final Cipher aes;

	AesBlockMode(SecretKeySpec key, byte[] iv, int mode, int padding, int wordBits) throws Exception {
		super(iv, 16, 16, mode, padding, wordBits);
		aes = Cipher.getInstance("AES/ECB/NoPadding");
		// OFB (3), CFB (4) and CTR (6) run the forward function; CBC, ECB and CTS the inverse.
		aes.init(mode == 3 || mode == 4 || mode == 6 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
	}

	@Override
	protected void processBlock() throws Exception {
		aes.doFinal(feedback, 0, blockSize, feedback, 0);
	}
}
