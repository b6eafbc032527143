package BelteMex;

import java.util.Arrays;

/** Shared byte arrays and byte helpers. */
public class ByteArrays {

	public static final byte[] EMPTY = new byte[0];
	public static final byte[] EMPTY_BYTES = EMPTY;
	public static final byte[] DEFAULT_BUFFER = new byte[8192];

	public static byte[] copyOf(byte[] bytes) {
		return bytes == null ? null : bytes.clone();
	}

	public static byte[] copyOfRange(byte[] bytes, int from, int to) {
		return Arrays.copyOfRange(bytes, from, to);
	}

	/** One byte per char (ISO-8859-1), so binary strings come back byte for byte. */
	public static byte[] toBytes(String text) {
		return text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}
}
