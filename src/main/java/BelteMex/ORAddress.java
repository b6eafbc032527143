package BelteMex;

/** GeneralName x400Address, kept as DER. */
class ORAddress extends DerSequence {

	public ORAddress() {
		super(0xa3);
	}
}
