package BelteMex;

/** The DER reading calls of CMS recipient structures; DerReader implements them. */
interface Asn1Reader {
	void enterSequence();
	void enterTag(int tag);
	void exitSequence();
	void exitTag();
	boolean hasMore();
	int readInt();
	byte[] readOctets();
}
