package BelteMex;

/** An alternative of TaggedAttribute, kept as DER. */
class ExplicitValue extends DerSequence {

	public ExplicitValue() {
		super(-1);
	}
}
