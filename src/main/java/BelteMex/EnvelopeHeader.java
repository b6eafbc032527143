package BelteMex;

/** The holder of an attribute certificate, kept as DER. */
class EnvelopeHeader extends DerSequence {

	public EnvelopeHeader() {
		super(0x30);
	}
}
