package BelteMex;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * Reads DER elements (one-byte tags, definite lengths) from a byte array. The read methods take the
 * next element whatever its tag, so implicitly tagged values read as their base type; only the
 * begin methods given a tag check it. Data that ends early throws a DatabaseException.
 */
public class DerReader implements DerDecoder, Asn1Reader, MessageInput, FieldReader, RecordReader, BufferReader {

	private final byte[] buf;
	private int pos;
	private int end;
	private int contentEnd;
	private final Deque<Integer> ends = new ArrayDeque<>();

	public DerReader(byte[] data) {
		buf = data;
		end = data.length;
	}

	/** The tag of the next element; nothing is consumed. */
	public int peekTag() {
		if (pos >= end) {
			throw new DatabaseException("DER data ends before the next element");
		}
		return buf[pos] & 0xff;
	}

	public int readTag() {
		return peekTag();
	}

	public boolean hasMore() {
		return pos < end;
	}

	public boolean hasValue() {
		return hasMore();
	}

	/** Reads the next element's tag and length: returns where its content starts, sets contentEnd. */
	private int header() {
		peekTag();
		if ((buf[pos] & 0x1f) == 0x1f) {
			throw new DatabaseException("Multi-byte DER tags are not supported");
		}
		int p = pos + 1;
		if (p >= end) {
			throw new DatabaseException("DER data ends inside a length");
		}
		int len = buf[p++] & 0xff;
		if (len > 0x80 && len <= 0x84) {
			int n = len - 0x80;
			if (p + n > end) {
				throw new DatabaseException("DER data ends inside a length");
			}
			len = 0;
			for (int i = 0; i < n; i++) {
				len = (len << 8) | (buf[p++] & 0xff);
			}
		} else if (len >= 0x80) {
			throw new DatabaseException("Unsupported DER length form " + len);
		}
		if (len < 0 || len > end - p) {
			throw new DatabaseException("DER element is longer than the data left");
		}
		contentEnd = p + len;
		return p;
	}

	public byte[] readContent() {
		int start = header();
		pos = contentEnd;
		return Arrays.copyOfRange(buf, start, contentEnd);
	}

	/** The whole next element, tag and length included. */
	public byte[] readBlob() {
		int start = pos;
		header();
		pos = contentEnd;
		return Arrays.copyOfRange(buf, start, contentEnd);
	}

	/** The content of a primitive element, or the whole of a constructed one. */
	public byte[] readBytes() {
		return (peekTag() & 0x20) != 0 ? readBlob() : readContent();
	}

	public byte[] readOctetString() {
		return readContent();
	}

	public byte[] readOctets() {
		return readContent();
	}

	/** A BIT STRING's content: its unused-bits count, then the bits. */
	public byte[] readBitString() {
		return readContent();
	}

	/** Octets as a string of one char per byte. */
	public String readBinaryString() {
		return new String(readContent(), StandardCharsets.ISO_8859_1);
	}

	public boolean readBoolean() {
		byte[] c = readContent();
		return c.length > 0 && c[0] != 0;
	}

	public int readInt() {
		byte[] c = readContent();
		if (c.length == 0 || c.length > 4) {
			throw new DatabaseException("DER INTEGER does not fit an int");
		}
		int v = c[0];
		for (int i = 1; i < c.length; i++) {
			v = (v << 8) | (c[i] & 0xff);
		}
		return v;
	}

	/** Object identifiers come back dotted, BMPString as UTF-16, other strings as UTF-8. */
	public String readString() {
		int tag = peekTag();
		if (tag == 0x06) {
			return readObjectIdentifier();
		}
		return new String(readContent(), tag == 0x1e ? StandardCharsets.UTF_16BE : StandardCharsets.UTF_8);
	}

	public String readObjectIdentifier() {
		return oidToString(readContent());
	}

	static String oidToString(byte[] c) {
		StringBuilder sb = new StringBuilder();
		long v = 0;
		for (int i = 0; i < c.length; i++) {
			v = (v << 7) | (c[i] & 0x7f);
			if ((c[i] & 0x80) == 0) {
				if (sb.length() == 0) {
					int first = (int) Math.min(v / 40, 2);
					sb.append(first).append('.').append(v - 40L * first);
				} else {
					sb.append('.').append(v);
				}
				v = 0;
			}
		}
		return sb.toString();
	}

	public void beginSequence() {
		beginSequence(0x30);
	}

	public void beginSequence(int tag) {
		if (peekTag() != tag) {
			throw new DatabaseException("Expected DER tag " + tag + " but found " + peekTag());
		}
		int start = header();
		ends.push(end);
		end = contentEnd;
		pos = start;
	}

	/** Leaves the element begun last; content not read is skipped. */
	public void endSequence() {
		pos = end;
		end = ends.pop();
	}

	public void enterSequence() { beginSequence(); }
	public void beginRead() { beginSequence(); }
	public void beginRecord() { beginSequence(); }
	public void enterTag(int tag) { beginSequence(tag); }
	public void beginConstructed(int tag) { beginSequence(tag); }
	public void select(int tag) { beginSequence(tag); }
	public void openSection(int tag) { beginSequence(tag); }
	public void begin(int tag) { beginSequence(tag); }
	public void exitSequence() { endSequence(); }
	public void exitTag() { endSequence(); }
	public void endConstructed() { endSequence(); }
	public void endField() { endSequence(); }
	public void closeSection() { endSequence(); }
	public void end() { endSequence(); }
	public void endRead() { endSequence(); }
	public void endRecord() { endSequence(); }
}
