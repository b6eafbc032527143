package BelteMex;

/** Reads a text with an optional value; DerReader implements it. */
interface BufferReader {
	void beginRecord();
	String readString();
	boolean hasValue();
	byte[] readBytes();
	void endRecord();
}
