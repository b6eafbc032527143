/*
 * Builds DER-encoded bytes in memory. Writes go to the current buffer, out. beginSequence pushes
 * that buffer with its tag and starts a fresh one; endSequence pops back and writes the finished
 * content as one tagged element, so begin and end calls must pair up. Each primitive writer goes
 * through writeTagged, which emits the tag byte, the length and then the content. toByteArray
 * returns the current buffer only, so it gives the whole encoding only once every begun sequence
 * has ended.
 */
package BelteMex;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes DER. A begun sequence collects its content until its end call, which writes tag and
 * length around it; write/writeBytes append bytes as they are.
 */
public class DerWriter implements DerEncoder, Asn1Writer {

	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * The outer buffers and the tags of still-open sequences, pushed and popped together.
	 */
	private final Deque<ByteArrayOutputStream> outers = new ArrayDeque<>();
	private final Deque<Integer> tags = new ArrayDeque<>();

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	public void write(byte[] data) {
		out.writeBytes(data);
	}

	public void writeBytes(byte[] data) {
		write(data);
	}

	public void writeTagged(int tag, byte[] content) {
		out.write(tag);
		int len = content.length;
		// A length under 128 takes one byte. A longer one takes 0x80 plus the count of length
		// bytes, then the length big-endian; e.g. 300 bytes gives 82 01 2C.
		if (len < 0x80) {
			out.write(len);
		} else {
			int n = len > 0xffffff ? 4 : len > 0xffff ? 3 : len > 0xff ? 2 : 1;
			out.write(0x80 + n);
			for (int i = n - 1; i >= 0; i--) {
				// The shift brings each byte of the length into the low eight bits, which is all
				// that write keeps.
				out.write(len >>> (8 * i));
			}
		}
		out.writeBytes(content);
	}

	/** Makes everything written so far the content of one element with this tag. */
	public void applyTag(int tag) {
		// Only the current buffer is wrapped, so inside an open sequence this tags just that
		// sequence's content so far.
		byte[] content = out.toByteArray();
		out.reset();
		writeTagged(tag, content);
	}

	public void wrap(int tag) {
		applyTag(tag);
	}

	public void beginSequence(int tag) {
		outers.push(out);
		tags.push(tag);
		out = new ByteArrayOutputStream();
	}

	public void endSequence() {
		byte[] content = out.toByteArray();
		out = outers.pop();
		writeTagged(tags.pop(), content);
	}

	public void beginSequence() { beginSequence(0x30); }
	public void startSequence() { beginSequence(0x30); }
	public void beginWrite() { beginSequence(0x30); }
	public void beginConstructed(int tag) { beginSequence(tag); }
	public void endConstructed() { endSequence(); }
	public void endWrite() { endSequence(); }

	public void writeInt(int value) {
		// BigInteger gives the shortest two's-complement bytes; e.g. 128 becomes 00 80, so it does
		// not read back as negative.
		writeTagged(0x02, BigInteger.valueOf(value).toByteArray());
	}

	public void writeBoolean(boolean value) {
		// True is written as 0xFF, false as 00.
		writeTagged(0x01, new byte[] { (byte) (value ? 0xff : 0) });
	}

	public void writeOctetString(byte[] data) {
		writeTagged(0x04, data);
	}

	public void writeOctets(byte[] data) {
		writeOctetString(data);
	}

	/** The content that DerReader.readBitString gives: the unused-bits count, then the bits. */
	public void writeBitString(byte[] content) {
		writeTagged(0x03, content);
	}

	/** The counterpart of DerReader.readString: dotted numbers go out as an OBJECT IDENTIFIER. */
	public void writeString(String text) {
		// Text made of a digit 0 to 2 followed by dot-number groups, such as 1.2.840, goes out as
		// an OBJECT IDENTIFIER; any other text goes out as UTF8String, tag 0x0c.
		if (text.matches("[0-2](\\.\\d+)+")) {
			writeObjectIdentifier(0x06, text);
		} else {
			writeTagged(0x0c, text.getBytes(StandardCharsets.UTF_8));
		}
	}

	public void writeObjectIdentifier(String oid) {
		writeObjectIdentifier(0x06, oid);
	}

	public void writeObjectIdentifier(int tag, String oid) {
		writeTagged(tag, oidBytes(oid));
	}

	static byte[] oidBytes(String oid) {
		String[] parts = oid.split("\\.");
		// At least two arcs are needed, because the first two are packed into one subidentifier;
		// an arc that is not a number throws NumberFormatException.
		if (parts.length < 2) {
			throw new DatabaseException("Not an object identifier: " + oid);
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 1; i < parts.length; i++) {
			// The first two arcs combine as 40 times the first plus the second; e.g. 1.2 gives 42.
			long v = Long.parseLong(parts[i]) + (i == 1 ? 40L * Long.parseLong(parts[0]) : 0);
			// Writes 7-bit groups from the highest down, with the high bit set on each group but
			// the last. v | 1 keeps a zero arc at one byte. E.g. 840 = 6*128 + 72 gives 86 48.
			for (int shift = (63 - Long.numberOfLeadingZeros(v | 1)) / 7 * 7; shift > 0; shift -= 7) {
				b.write((int) (0x80 | (v >>> shift)));
			}
			b.write((int) (v & 0x7f));
		}
		return b.toByteArray();
	}
}
