package BelteMex;

final class RowValues {

	/** The value that marks where a row ends. */
	static final String MARKER = new String("PUSH_ROW");
}
