/*
 * Reads a MySQL payload forward through one cursor over a fixed array; each read advances the
 * cursor by the bytes it consumed. Integer reads build on readByte, so reading past the end throws
 * ArrayIndexOutOfBoundsException.
 */
package BelteMex;

import java.nio.charset.Charset;
import java.util.Arrays;

/** Reads a MySQL packet payload: little-endian integers, length-encoded and NUL-terminated strings. */
final class PacketReader {

	private final byte[] data;
	/**
	 * Index of the next byte to read; starts at 0 and only moves forward.
	 */
	private int position;

	PacketReader(byte[] data) {
		this.data = data;
	}

	boolean hasMore() {
		return position < data.length;
	}

	int readByte() {
		return data[position++] & 0xff;
	}

	int readShort() {
		// Little-endian, first byte lowest: bytes 34 12 give 0x1234.
		return readByte() | readByte() << 8;
	}

	int readInt() {
		return readShort() | readShort() << 16;
	}

	long readLong() {
		// The mask keeps a negative low half from sign-extending over the high 32 bits.
		return (readInt() & 0xffffffffL) | (long) readInt() << 32;
	}

	byte[] readBytes(int count) {
		// Advances first, then copies the count bytes just passed over.
		position += count;
		return Arrays.copyOfRange(data, position - count, position);
	}

	long readLengthEncoded() {
		int first = readByte();
		// A first byte below 0xfb is the value itself; 0xfc adds 2 bytes, 0xfd 3, any other 8. For
		// example fd 01 00 01 gives 1 | 1 << 16 = 65537.
		return first < 0xfb ? first : first == 0xfc ? readShort() : first == 0xfd ? readShort() | readByte() << 16 : readLong();
	}

	/** A NUL-terminated string; null at the end of the payload. */
	String readString(Charset charset) {
		if (!hasMore()) {
			return null;
		}
		int end = position;
		while (end < data.length && data[end] != 0) {
			end++;
		}
		String text = new String(data, position, end - position, charset);
		// Steps over the NUL; when none was found the cursor stops at the end, so the next call
		// returns null.
		position = Math.min(end + 1, data.length);
		return text;
	}
}
