package BelteMex;

/**
 * One BER element (one-byte tag, definite length) read from a buffer that may not hold all of it
 * yet. read(buf, offset) returns the offset reached and sets finished once the element is
 * complete; with too few bytes it keeps what it has read, and a later call with a longer buffer
 * (same bytes first) at the returned offset goes on. A tag of -1 takes any tag.
 */
class BerElement {
	public int tag = -1;
	public byte[] data = ByteArrays.EMPTY;
	public boolean finished = false;
	private boolean checked = true;
	private int contentEnd = -1;

	/** With checking off, load accepts bytes after the element. */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** Reads the element at the start of buf, which must hold all of it. */
	public void load(byte[] buf) {
		int end = read(buf, 0);
		if (!finished) {
			throw new DatabaseException("DER data ends inside the element");
		}
		if (checked && end != buf.length) {
			throw new DatabaseException("Data follows the DER element");
		}
	}

	/** Reads tag and length once, then hands the content to skip. */
	protected int read(byte[] buf, int offset) {
		if (finished) {
			return offset;
		}
		int pos = offset;
		if (contentEnd < 0) {
			if (pos + 2 > buf.length) {
				return offset;
			}
			int t = buf[pos++] & 0xff;
			if (tag >= 0 && t != tag) {
				throw new DatabaseException("Expected DER tag " + tag + " but found " + t);
			}
			int len = buf[pos++] & 0xff;
			if (len > 0x80 && len <= 0x84) {
				if (pos + len - 0x80 > buf.length) {
					return offset;
				}
				int n = len - 0x80;
				len = 0;
				for (int i = 0; i < n; i++) {
					len = (len << 8) | (buf[pos++] & 0xff);
				}
			} else if (len >= 0x80) {
				throw new DatabaseException("Unsupported DER length form " + len);
			}
			tag = t;
			contentEnd = pos + len;
		}
		return skip(buf, pos);
	}

	/** Keeps the content as data once the buffer holds all of it. */
	protected int skip(byte[] buf, int offset) {
		if (contentEnd > buf.length) {
			return offset;
		}
		data = java.util.Arrays.copyOfRange(buf, offset, contentEnd);
		return readEnd(buf, contentEnd);
	}

	/** Finishes the element; offset must be where its content ends. */
	protected int readEnd(byte[] buf, int offset) {
		if (offset != contentEnd) {
			throw new DatabaseException("DER content does not end where its length says");
		}
		finished = true;
		return offset;
	}

	public void write(EncodeBuffer buf) {
		buf.writeTagged(tag, data);
	}
}
