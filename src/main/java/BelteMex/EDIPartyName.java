package BelteMex;

/** GeneralName ediPartyName, kept as DER. */
class EDIPartyName extends DerSequence {

	public EDIPartyName() {
		super(0xa5);
	}
}
