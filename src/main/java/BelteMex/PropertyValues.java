package BelteMex;

/** Values of column and table properties. */
final class PropertyValues {

	static final String TRUE = "true";
	static final String FALSE = "false";
}
