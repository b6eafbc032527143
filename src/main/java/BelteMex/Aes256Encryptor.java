/*
 * Encrypts and decrypts byte arrays under a key of any length. encrypt puts a fresh 16-byte IV in
 * front of the CBC output, and decrypt takes its IV back from those first 16 bytes. Both methods
 * get their cipher from one helper.
 */
package BelteMex;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-256/CBC with the SHA-256 of the key as the AES key; the random IV leads the encrypted bytes. */
final class Aes256Encryptor {

	byte[] encrypt(byte[] key, byte[] data) throws Exception {
		byte[] iv = new byte[16];
		// A new random IV on each call means the same key and data encrypt to different bytes
		// every time.
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
		byte[] out = Arrays.copyOf(iv, 16 + encrypted.length);
		System.arraycopy(encrypted, 0, out, 16, encrypted.length);
		return out;
	}

	byte[] decrypt(byte[] key, byte[] data) throws Exception {
		// data must hold the 16 IV bytes plus whole padded blocks.
		return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
	}

	private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
