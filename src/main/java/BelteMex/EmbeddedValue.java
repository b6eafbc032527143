package BelteMex;

/** An alternative of TaggedAttribute whose content is read as a run of DER elements. */
class EmbeddedValue extends DerSequence {

	public EmbeddedValue() {
		super(-1);
	}

	/** Reads every element left in the reader; content holds them. */
	@Override
	public void decode(DerReader in, int tag) {
		DerWriter parts = new DerWriter();
		while (in.hasMore()) {
			parts.write(in.readBlob());
		}
		this.tag = tag;
		content = parts.toByteArray();
	}
}
