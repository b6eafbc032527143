package BelteMex;

class DataBlock extends BerElement {
	/** The tag this block expects (-1: any), under the name its users give it. */
	public int kind = -1;

	@Override
	protected int read(byte[] buffer, int offset) {
		if (tag < 0) {
			tag = kind;
		}
		return super.read(buffer, offset);
	}
}
