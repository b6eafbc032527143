package BelteMex;

import java.sql.DriverPropertyInfo;

/**
 * Forward-only cursor over property definition rows. Fields: 0 name, 3 default value, 4 comma list
 * of choices, 5 description, 6 required flag.
 */
final class PropertyDefinitionCursor {

	private final DriverPropertyInfo[] rows;
	private int index = -1;

	PropertyDefinitionCursor(DriverPropertyInfo[] rows) {
		this.rows = rows;
	}

	boolean next() {
		return ++index < rows.length;
	}

	/** The rows are the driver's public properties, which every product shares. */
	boolean isShared() {
		return true;
	}

	String getField(int field) {
		DriverPropertyInfo row = rows[index];
		switch (field) {
		case 0:
			// getPropertyInfo reports "User" as "User "
			return row.name.trim();
		case 3:
			return row.value;
		case 4:
			return row.choices == null ? "" : String.join(",", row.choices);
		case 5:
			return row.description;
		case 6:
			return String.valueOf(row.required);
		default:
			return null;
		}
	}
}
