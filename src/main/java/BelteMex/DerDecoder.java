package BelteMex;

/** The DER reading calls of PKIX structures; DerReader implements them. */
interface DerDecoder {
	void beginSequence();
	void beginConstructed(int tag);
	void endSequence();
	void endConstructed();
	boolean hasMore();
	int peekTag();
	byte[] readBitString();
	boolean readBoolean();
	int readInt();
	byte[] readOctetString();
	String readString();
}
