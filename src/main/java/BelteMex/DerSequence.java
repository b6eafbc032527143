package BelteMex;

/**
 * One DER element kept as its tag and content bytes, for structures whose parts nothing reads.
 * A tag of -1 takes the element whatever its tag.
 */
class DerSequence {
	public int tag;
	public byte[] content = ByteArrays.EMPTY;

	public DerSequence(int tag) {
		this.tag = tag;
	}

	public void decode(DerReader in, int tag) {
		if (tag >= 0 && in.peekTag() != tag) {
			throw new DatabaseException("Expected DER tag " + tag + " but found " + in.peekTag());
		}
		this.tag = in.peekTag();
		content = in.readContent();
	}

	public void decode(DerReader in) {
		decode(in, tag);
	}

	public void readFrom(DerDecoder in) {
		decode((DerReader) in, tag);
	}

	public void encode(DerWriter out, int tag) {
		out.writeTagged(tag, content);
	}

	public void encode(DerWriter out) {
		encode(out, tag);
	}
}
