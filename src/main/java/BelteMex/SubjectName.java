package BelteMex;

/** The issuer of an attribute certificate (a CHOICE), kept as DER. */
class SubjectName extends DerSequence {

	public SubjectName() {
		super(-1);
	}
}
