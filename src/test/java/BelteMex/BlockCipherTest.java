/*
 * Checks BlockCipher against the JDK's Cipher. In each mode it must decrypt what javax encrypts
 * and then encrypt back to the same bytes, using DES for 8-byte keys and AES for 16-byte ones. GCM
 * output must pass JDK authentication with the same additional data. A bad PKCS7 pad must surface
 * as a FormatException somewhere in the cause chain.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class BlockCipherTest {

	/**
	 * 43 bytes is not a multiple of the 8- or 16-byte block, so padded modes must add a pad and
	 * stream modes must end on a partial block.
	 */
	private static final byte[] PLAIN = "Forty-three bytes of text to run through it".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] KEY = "0123456789abcdefghijklmnopqrstuv".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] IV = "IV-sixteen-bytes".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Truncates the 32-byte KEY to keyLength and the IV to the block size, 8 for DES and 16
	 * otherwise, which are the same slices the javax helper uses.
	 */
	private static BlockCipher cipher(int keyLength, String mode, String padding) {
		BlockCipher cipher = new BlockCipher();
		cipher.setKey(Arrays.copyOf(KEY, keyLength));
		cipher.setIv(Arrays.copyOf(IV, keyLength == 8 ? 8 : 16));
		cipher.setBlockModeByName(mode);
		cipher.setPaddingByName(padding);
		return cipher;
	}

	private static byte[] javax(int keyLength, String transformation, byte[] data) throws Exception {
		String algorithm = keyLength == 8 ? "DES" : "AES";
		Cipher jdk = Cipher.getInstance(algorithm + "/" + transformation);
		jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, 0, keyLength, algorithm),
				transformation.startsWith("ECB") ? null : new IvParameterSpec(IV, 0, keyLength == 8 ? 8 : 16));
		return jdk.doFinal(data);
	}

	@Test
	void decryptsWhatJavaxEncryptsInEachMode() throws Exception {
		String[][] modes = { { "CBC", "CBC/PKCS5Padding", "PKCS7" }, { "ECB", "ECB/PKCS5Padding", "PKCS7" },
				{ "CFB", "CFB/NoPadding", "NONE" }, { "OFB", "OFB/NoPadding", "NONE" }, { "CTR", "CTR/NoPadding", "NONE" },
				{ "CTS", "CTS/NoPadding", "NONE" }, { "8OFB", "OFB8/NoPadding", "NONE" }, { "8CFB", "CFB8/NoPadding", "NONE" } };
		for (int keyLength : new int[] { 8, 16 }) {
			for (String[] mode : modes) {
				String name = mode[0] + " with a " + keyLength + "-byte key";
				byte[] expected = javax(keyLength, mode[1], PLAIN);
				BlockCipher cipher = cipher(keyLength, mode[0], mode[2]);
				// In two portions, the first ending inside a block.
				cipher.decrypt(Arrays.copyOf(expected, 13), false);
				cipher.decrypt(Arrays.copyOfRange(expected, 13, expected.length), false);
				cipher.finish();
				assertArrayEquals(PLAIN, cipher.getOutput(), name);
				// Reusing the cipher after finish requires getOutput to return only this
				// encryption, not the plaintext decrypted before it.
				cipher.encrypt(PLAIN, false);
				cipher.finish();
				assertArrayEquals(expected, cipher.getOutput(), name);
			}
		}
	}

	@Test
	void gcmAuthenticatesWhatItEncrypts() throws Exception {
		BlockCipher cipher = cipher(16, "GCM", "NONE");
		cipher.setIv(Arrays.copyOf(IV, 12));
		// true marks the bytes as additional authenticated data, which the JDK side must also see
		// through updateAAD to accept the tag.
		cipher.encrypt("header".getBytes(), true);
		cipher.encrypt(PLAIN, false);
		cipher.finish();
		Cipher jdk = Cipher.getInstance("AES/GCM/NoPadding");
		jdk.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, 0, 16, "AES"), new GCMParameterSpec(128, IV, 0, 12));
		jdk.updateAAD("header".getBytes());
		assertArrayEquals(PLAIN, jdk.doFinal(cipher.getOutput()));
	}

	@Test
	void wrongPaddingFailsWithFormatException() throws Exception {
		byte[] block = Arrays.copyOf(PLAIN, 16);
		// 0x90 is larger than the 8-byte DES block, so it cannot be a valid PKCS7 pad length, and
		// encrypting with NoPadding keeps that byte as it is.
		block[15] = (byte) 0x90;
		byte[] encrypted = javax(8, "CBC/NoPadding", block);
		BlockCipher cipher = cipher(8, "CBC", "PKCS7");
		cipher.decrypt(encrypted, false);
		Throwable error = assertThrows(UncheckedDatabaseException.class, cipher::finish);
		// finish wraps the failure, so the loop walks the causes until it reaches a
		// FormatException or null.
		while (error != null && !(error instanceof FormatException))
			error = error.getCause();
		assertTrue(error instanceof FormatException);
	}
}
