package BelteMex;

/** A SEQUENCE OF or SET OF: read whole, then its content is read as elements made by newElement. */
abstract class EncodableCollection extends BerElement {
	public java.util.List<BerElement> elements = new java.util.ArrayList<>();

	protected abstract BerElement newElement();

	@Override
	protected int read(byte[] buf, int offset) {
		boolean done = finished;
		int pos = super.read(buf, offset);
		if (!done && finished) {
			for (int p = 0; p < data.length;) {
				BerElement element = newElement();
				p = element.read(data, p);
				if (!element.finished) {
					throw new DatabaseException("DER data ends inside an element");
				}
				elements.add(element);
			}
		}
		return pos;
	}

	public void encode(DerWriter out) {
		EncodeBuffer content = new EncodeBuffer();
		for (BerElement element : elements) {
			element.write(content);
		}
		content.wrap(tag);
		out.write(content.toByteArray());
	}

	public void encode(DerBuffer out) {
		encode((DerWriter) out);
	}
}
