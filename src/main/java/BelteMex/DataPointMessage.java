package BelteMex;

/** CMS RecipientKeyIdentifier, implicitly tagged, kept as DER. */
class DataPointMessage extends DerSequence {

	public DataPointMessage() {
		super(0xa0);
	}

	public void read(MessageInput in, int tag) {
		decode((DerReader) in, tag);
	}
}
