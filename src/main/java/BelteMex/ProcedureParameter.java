/*
 * Immutable description of one stored procedure parameter: its name, mode, SQL type name and size
 * fields, read through package-private getters.
 */
package BelteMex;

/** A stored procedure parameter; mode 1 is IN, 2 INOUT, 4 OUT. */
final class ProcedureParameter {

	private final String name;
	/**
	 * Stored as the raw mode code passed to the constructor; nothing in this class checks its
	 * value.
	 */
	private final int mode;
	private final String typeName;
	private final int length;
	private final int precision;
	private final int scale;

	ProcedureParameter(String name, int mode, String typeName, int length, int precision, int scale) {
		this.name = name;
		this.mode = mode;
		this.typeName = typeName;
		this.length = length;
		this.precision = precision;
		this.scale = scale;
	}

	String getName() {
		return name;
	}

	int getMode() {
		return mode;
	}

	String getTypeName() {
		return typeName;
	}

	int getLength() {
		return length;
	}

	int getPrecision() {
		return precision;
	}

	int getScale() {
		return scale;
	}
}
