/*
 * Appends little-endian integers and strings to the inherited byte buffer, each method returning
 * this for chaining; it writes the formats PacketReader reads.
 */
package BelteMex;

import java.io.ByteArrayOutputStream;

/** Builds a MySQL packet payload: little-endian integers, length-encoded and NUL-terminated strings. */
final class PacketWriter extends ByteArrayOutputStream {

	PacketWriter writeInt(long value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			// write keeps the low 8 bits, so byte i is value shifted right by 8 * i: 0x010203 with
			// 3 bytes gives 03 02 01.
			write((int) (value >>> 8 * i));
		}
		return this;
	}

	PacketWriter writeLengthEncoded(long value) {
		if (value < 0xfb) {
			return writeInt(value, 1);
		} else if (value < 1 << 16) {
			return writeInt(0xfc, 1).writeInt(value, 2);
		} else if (value < 1 << 24) {
			return writeInt(0xfd, 1).writeInt(value, 3);
		}
		// Values of 2^24 and above take the 0xfe marker followed by 8 bytes.
		return writeInt(0xfe, 1).writeInt(value, 8);
	}

	PacketWriter writeLengthEncoded(byte[] bytes) {
		writeLengthEncoded(bytes.length);
		writeBytes(bytes);
		return this;
	}

	/** NUL-terminated. */
	PacketWriter writeString(byte[] bytes) {
		writeBytes(bytes);
		write(0);
		return this;
	}
}
