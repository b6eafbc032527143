package BelteMex;

/**
 * A StateEncoder filled from an Asn1Reader, which must also be a DerReader, because readFrom casts
 * it.
 */
class ResponseEntry extends StateEncoder {

	public void readFrom(Asn1Reader in) {
		decode((DerReader) in);
	}
}
