package BelteMex;

/** An alternative of TaggedAttribute, kept as DER. */
class ChoiceValue extends DerSequence {

	public ChoiceValue() {
		super(-1);
	}
}
