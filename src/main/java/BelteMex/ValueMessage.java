package BelteMex;

/** CMS IssuerAndSerialNumber, kept as DER. */
class ValueMessage extends DerSequence {

	public ValueMessage() {
		super(0x30);
	}

	public void read(MessageInput in) {
		decode((DerReader) in);
	}
}
