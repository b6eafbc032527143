package BelteMex;

public interface PropertyBag {

	String get(String name);

	void set(String name, String value);

	void clear();
}
