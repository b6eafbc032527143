package BelteMex;

import java.math.BigDecimal;
import java.sql.Types;

/** Converts text values to the Java value of a java.sql.Types type. */
public class ValueConverter {

	public Object convert(Object value, int sqlType, int scale) {
		if (value == null || !(value instanceof String)) {
			return value;
		}
		String text = ((String) value).trim();
		switch (sqlType) {
		case Types.BOOLEAN:
		case Types.BIT:
			return Boolean.valueOf(text.equalsIgnoreCase("true") || text.equals("1"));
		case Types.INTEGER:
			return Integer.valueOf(text);
		case Types.BIGINT:
			return Long.valueOf(text);
		case Types.DOUBLE:
			return Double.valueOf(text);
		case Types.DECIMAL:
			return new BigDecimal(text);
		case Types.TIMESTAMP:
			try {
				return new java.sql.Timestamp(DateTimeValue.parse(text, false, true).getTime());
			} catch (CatalogException e) {
				return null;
			}
		default:
			return value;
		}
	}
}
