package BelteMex;

/** Reads a tagged record; DerReader implements it. */
interface RecordReader {
	void begin(int tag);
	int readInt();
	byte[] readBytes();
	void end();
}
