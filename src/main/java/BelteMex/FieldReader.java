package BelteMex;

/** Reads an OID-and-value field; DerReader implements it. */
interface FieldReader {
	void select(int tag);
	String readString();
	byte[] readBytes();
	void endField();
}
