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

	/** The java.sql.Types number of a type name. */
	public static int toSqlType(String typeName) {
		return java.sql.JDBCType.valueOf(typeName.toUpperCase()).getVendorTypeNumber();
	}
}
