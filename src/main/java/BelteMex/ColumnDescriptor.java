/*
 * Holds one result column's name, table, protocol type code and charset number; a null table is
 * stored as an empty string.
 */
package BelteMex;

/** A result column as the protocol describes it. */
final class ColumnDescriptor {

	static final int LONGLONG = 8, DOUBLE = 5, NEWDECIMAL = 246, VAR_STRING = 253;

	final String name;
	final String table;
	final int type;
	final int charsetNumber;

	ColumnDescriptor(String name, String table, int type, int charsetNumber) {
		this.name = name;
		this.table = table == null ? "" : table;
		this.type = type;
		this.charsetNumber = charsetNumber;
	}
}
