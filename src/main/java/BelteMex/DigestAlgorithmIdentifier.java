/*
 * Reads and writes a DER SEQUENCE (tag 0x30) made of an algorithm OID and optional parameters,
 * which encode writes only when they are present.
 */
package BelteMex;

/** A digest AlgorithmIdentifier: the OID and its parameters as DER (null if absent). */
class DigestAlgorithmIdentifier extends Encodable {
	public String algorithm = "";
	public byte[] parameters = null;

	public DigestAlgorithmIdentifier() {
		tag = 0x30;
	}

	@Override
	protected int read(byte[] buf, int offset) {
		int pos = super.read(buf, offset);
		// super.read can return before the whole element has arrived, so the OID and parameters
		// are decoded only once finished is set.
		if (finished) {
			DerReader in = new DerReader(data);
			algorithm = in.readObjectIdentifier();
			parameters = in.hasMore() ? in.readBlob() : null;
		}
		return pos;
	}

	public void encode(DerBuffer out) {
		out.beginSequence(tag);
		out.writeObjectIdentifier(algorithm);
		if (parameters != null) {
			out.write(parameters);
		}
		out.endSequence();
	}
}
