package BelteMex;

/** The validity period of an attribute certificate, kept as DER. */
class AlgorithmId extends DerSequence {

	public AlgorithmId() {
		super(0x30);
	}
}
