/*
 * Holds an OBJECT IDENTIFIER as dotted text, decoding it on read and encoding it on write.
 */
package BelteMex;

/** An OBJECT IDENTIFIER element; value is dotted. */
class ObjectIdentifierValue extends AsnValue {
	public String value = "";

	public ObjectIdentifierValue() {
		tag = 0x06;
	}

	@Override
	protected int read(byte[] buf, int offset) {
		int pos = super.read(buf, offset);
		// Converts only once the element is complete; a partial read leaves the previous value.
		if (finished) {
			value = DerReader.oidToString(data);
		}
		return pos;
	}

	public void encode(DerWriter out) {
		out.writeObjectIdentifier(tag, value);
	}
}
