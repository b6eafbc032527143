package BelteMex;

/** CMS RecipientIdentifier (a CHOICE), kept as DER. */
class MessageHeader extends DerSequence {

	public MessageHeader() {
		super(-1);
	}

	public void read(DerReader in) {
		decode(in, -1);
	}
}
