package BelteMex;

public interface PropertyBag {

	String get(String name);

	void set(String name, String value);

	void clear();

	/** Clears one value, or all of them for "*". */
	default void clear(String name) {
		if (name.equals("*")) {
			clear();
		} else {
			set(name, null);
		}
	}
}
