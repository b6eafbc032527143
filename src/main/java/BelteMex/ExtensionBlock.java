package BelteMex;

/**
 * An X.509 AlgorithmIdentifier: the algorithm OID and its parameters as DER (null if absent). A
 * fresh one, with no algorithm, writes an empty SEQUENCE.
 */
class ExtensionBlock {
	public String algorithm = "";
	public byte[] parameters = null;

	public void read(DerReader in) {
		in.beginSequence();
		algorithm = in.readObjectIdentifier();
		parameters = in.hasMore() ? in.readBlob() : null;
		in.endSequence();
	}

	public void readFrom(DerDecoder in) {
		read((DerReader) in);
	}

	public void readFrom(Asn1Reader in) {
		read((DerReader) in);
	}

	public void read(RecordReader in) {
		read((DerReader) in);
	}

	public void write(DerWriter out) {
		out.beginSequence();
		if (!algorithm.isEmpty()) {
			out.writeObjectIdentifier(algorithm);
		}
		if (parameters != null) {
			out.write(parameters);
		}
		out.endSequence();
	}

	public void writeTo(Asn1Writer out) {
		write((DerWriter) out);
	}
}
