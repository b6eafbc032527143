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

	public static byte[] copyRange(byte[] data, int offset, int count) {
		return java.util.Arrays.copyOfRange(data, offset, offset + count);
	}

	public static byte[] slice(byte[] data, int from, int to) {
		return java.util.Arrays.copyOfRange(data, from, to);
	}

	public static boolean endsWith(byte[] data, byte[] suffix) {
		int start = data.length - suffix.length;
		return start >= 0 && java.util.Arrays.equals(data, start, data.length, suffix, 0, suffix.length);
	}

	/** The text in the named encoding (UTF-8 when null). */
	public static byte[] toBytes(String text, String encoding) {
		return text.getBytes(java.nio.charset.Charset.forName(encoding == null ? "UTF-8" : encoding));
	}
}
