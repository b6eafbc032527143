/*
 * Turns string values into typed Java objects for a java.sql.Types code, and offers static helpers
 * that read numbers, text and date-times with a fallback value for null.
 */
package BelteMex;

import java.math.BigDecimal;
import java.sql.Types;

/** Converts text values to the Java value of a java.sql.Types type. */
public class ValueConverter {

	/**
	 * Values that are not strings, null included, come back unchanged; only strings are trimmed
	 * and parsed by type.
	 */
	public Object convert(Object value, int sqlType, int scale) {
		if (value == null || !(value instanceof String)) {
			return value;
		}
		String text = ((String) value).trim();
		switch (sqlType) {
		case Types.BOOLEAN:
		case Types.BIT:
			// Only "true" in any case or "1" gives true, so "yes" or "0" both give false.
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
				// A CatalogException from parsing gives null instead of an error.
				return new java.sql.Timestamp(DateTimeValue.parse(text, false, true).getTime());
			} catch (CatalogException e) {
				return null;
			}
		default:
			return value;
		}
	}

	public static double toDouble(Object value, double defaultValue) {
		// A Number converts directly; anything else is parsed from its trimmed text, so "2.5 "
		// gives 2.5.
		return value == null ? defaultValue : value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
	}

	public static String toText(Object value, String defaultValue) {
		return value == null ? defaultValue : value.toString();
	}

	public static String asString(Object value, String defaultValue) {
		return toText(value, defaultValue);
	}

	public static int asInt(Object value, int defaultValue) {
		// A Number is truncated by intValue, so 3.9 gives 3; other values are parsed from trimmed
		// text.
		return value == null ? defaultValue : value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
	}

	public static DateTimeValue toDateTime(Object value, DateTimeValue defaultValue) throws CatalogException {
		if (value == null) {
			return defaultValue;
		}
		return value instanceof java.util.Date ? DateTimeValue.fromMillis(((java.util.Date) value).getTime(), false)
				: DateTimeValue.parse(value.toString(), false, true);
	}
}
