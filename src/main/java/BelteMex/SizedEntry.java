package BelteMex;

/** A named entry of a given length. */
public class SizedEntry {
	public final String name;
	public final int length;

	public SizedEntry(String name, int length) {
		this.name = name;
		this.length = length;
	}

	@Override
	public String toString() {
		return name + ":" + length;
	}
}
