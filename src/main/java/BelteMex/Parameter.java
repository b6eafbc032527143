package BelteMex;

/** A bound statement parameter. */
final class Parameter {

	final String name;
	final Object value;

	Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
