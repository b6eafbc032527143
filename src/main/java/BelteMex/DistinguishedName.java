package BelteMex;

/** An X.501 Name, kept as DER. */
class DistinguishedName extends DerSequence {

	public DistinguishedName() {
		super(0x30);
	}
}
