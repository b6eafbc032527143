package BelteMex;

/** CMS OriginatorIdentifierOrKey (a CHOICE), kept as DER. */
class OriginatorIdentifierOrKey extends DerSequence {

	public OriginatorIdentifierOrKey() {
		super(-1);
	}

	public void readFrom(Asn1Reader in) {
		decode((DerReader) in, -1);
	}
}
