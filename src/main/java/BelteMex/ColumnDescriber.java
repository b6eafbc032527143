/*
 * Maps each cursor column's java.sql.Types code to a protocol type: bit, boolean and integer types
 * to LONGLONG, REAL, FLOAT and DOUBLE to DOUBLE, DECIMAL and NUMERIC to NEWDECIMAL, any other type
 * to VAR_STRING. Name and table come from the cursor's lists at the same index.
 */
package BelteMex;

import java.sql.Types;

/** The protocol's column types for a cursor's java.sql.Types: integers, doubles, decimals, the rest as text. */
final class ColumnDescriber {

	static ColumnDescriptor[] describe(ResultCursor cursor, int charsetNumber) {
		ColumnDescriptor[] columns = new ColumnDescriptor[cursor.names.size()];
		for (int i = 0; i < columns.length; i++) {
			int type;
			switch (cursor.types.get(i)) {
			case Types.BIT:
			case Types.BOOLEAN:
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
				type = ColumnDescriptor.LONGLONG;
				break;
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE:
				type = ColumnDescriptor.DOUBLE;
				break;
			case Types.DECIMAL:
			case Types.NUMERIC:
				type = ColumnDescriptor.NEWDECIMAL;
				break;
			default:
				type = ColumnDescriptor.VAR_STRING;
			}
			// Only text columns carry the session's charset number; numeric ones get 63.
			columns[i] = new ColumnDescriptor(cursor.names.get(i), cursor.tables.get(i), type,
					type == ColumnDescriptor.VAR_STRING ? charsetNumber : 63);
		}
		return columns;
	}
}
