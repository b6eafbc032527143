package BelteMex;

/** The DER writing calls of PKIX structures; DerWriter implements them. */
interface DerEncoder {
	void beginSequence();
	void beginConstructed(int tag);
	void endSequence();
	void endConstructed();
	void writeBoolean(boolean value);
	void writeOctetString(byte[] data);
	void writeString(String text);
}
