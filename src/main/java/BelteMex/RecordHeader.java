package BelteMex;

/** CMS KEKIdentifier, kept as DER. */
class RecordHeader extends DerSequence {

	public RecordHeader() {
		super(0x30);
	}

	public void read(RecordReader in) {
		decode((DerReader) in);
	}
}
