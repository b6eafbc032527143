package BelteMex;

/** GeneralName otherName, kept as DER. */
class OtherName extends DerSequence {

	public OtherName() {
		super(0xa0);
	}
}
