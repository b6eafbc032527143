package BelteMex;

/** The DER writing calls of CMS recipient structures; DerWriter implements them. */
interface Asn1Writer {
	void startSequence();
	void endSequence();
	void writeBytes(byte[] data);
	void writeOctets(byte[] data);
}
