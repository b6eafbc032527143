package BelteMex;

/** SQL type names. */
public class SqlTypes {

	/** The type as declared in SQL: with its length or precision and scale where it takes them. */
	public static String formatType(String typeName, int length, int precision, int scale, Boolean withSize) {
		String type = typeName.toUpperCase();
		if (withSize && (type.equals("DECIMAL") || type.equals("NUMERIC")) && precision > 0) {
			return typeName + "(" + precision + "," + scale + ")";
		}
		return withSize && (type.endsWith("CHAR") || type.endsWith("BINARY")) && length > 0 ? typeName + "(" + length + ")" : typeName;
	}

	/** The name of a java.sql.Types type; VARCHAR for an unknown one. */
	public static String nameOf(int type) {
		try {
			return java.sql.JDBCType.valueOf(type).getName();
		} catch (IllegalArgumentException e) {
			return "VARCHAR";
		}
	}

	public static String toTypeName(int type) {
		return nameOf(type);
	}

	/** The java.sql.Types type of a type name; VARCHAR for an unknown one. */
	public static int toSqlType(String name) {
		try {
			return java.sql.JDBCType.valueOf(StringHelper.toUpperCase(name)).getVendorTypeNumber();
		} catch (RuntimeException e) {
			return java.sql.Types.VARCHAR;
		}
	}
}
