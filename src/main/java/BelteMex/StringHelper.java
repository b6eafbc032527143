package BelteMex;

/** Static string helpers; StringUtil, TextUtil, Strings and XmlText are its other names. */
public class StringHelper {

	public static final String NEWLINE = "\n";

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** The items joined by the separator; with skipEmpty, null and empty items are left out. */
	public static String join(String separator, String[] items, boolean skipEmpty) {
		java.util.StringJoiner joined = new java.util.StringJoiner(separator);
		for (String item : items) {
			if (!skipEmpty || !isNullOrEmpty(item)) {
				joined.add(item);
			}
		}
		return joined.toString();
	}

	/** A key in the form that compares without regard to case. */
	public static String normalize(String key) {
		return key.toLowerCase();
	}

	public static boolean isEmpty(String s) {
		return isNullOrEmpty(s);
	}

	/** The text with &, <, >, " and ' written as XML entities. */
	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	public static String[] keysOf(java.util.Hashtable<?, ?> table) {
		return table.keySet().toArray(new String[0]);
	}

	public static byte[] toBytes(String text, String encoding) {
		return ByteArrays.toBytes(text, encoding);
	}
}
