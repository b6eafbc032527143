/*
 * Stateless string, list and encoding helpers for the package. Many overloads only delegate to one
 * core method (split, contains, coalesce, toBoolean, escape), so changing a core method changes
 * every alias of it. Case changes in normalize, toUpperCase and case-insensitive contains use the
 * JVM default locale.
 */
package BelteMex;

/** Static string helpers; StringUtil, TextUtil, Strings and XmlText are its other names. */
public class StringHelper {

	/**
	 * Always a bare line feed, whatever the platform's line separator is.
	 */
	public static final String NEWLINE = "\n";

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** The items joined by the separator; with skipEmpty, null and empty items are left out. */
	public static String join(String separator, String[] items, boolean skipEmpty) {
		// With skipEmpty, {"a", "", "b"} joined by "," gives "a,b"; without it the result is
		// "a,,b", and a null item is written as "null".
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
		// Throws NullPointerException on a null key.
		return key.toLowerCase();
	}

	public static boolean isEmpty(String s) {
		return isNullOrEmpty(s);
	}

	/** The text with &, <, >, " and ' written as XML entities. */
	public static String escape(String s) {
		// & is replaced first; replacing it later would turn the entities added before into
		// "&amp;lt;" and the like.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	public static String[] keysOf(java.util.Hashtable<?, ?> table) {
		// Throws ArrayStoreException if any key is not a String.
		return table.keySet().toArray(new String[0]);
	}

	public static byte[] toBytes(String text, String encoding) {
		return ByteArrays.toBytes(text, encoding);
	}

	public static final String DEFAULT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	public static boolean isBlank(String s) {
		// trim() drops every character up to U+0020, so a string of spaces and tabs counts as
		// blank.
		return s == null || s.trim().isEmpty();
	}

	public static boolean areEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean same(String a, String b) {
		return areEqual(a, b);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
		// A null s gives false, while a null prefix throws; for example ("Select x", "SELECT",
		// true) gives true.
		return s != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	public static boolean contains(String[] items, String s, boolean ignoreCase) {
		for (String item : items) {
			// A null item matches a null s in both modes.
			if (ignoreCase ? equalsIgnoreCase(item, s) : areEqual(item, s)) {
				return true;
			}
		}
		return false;
	}

	public static boolean contains(String[] items, String s) {
		return contains(items, s, false);
	}

	public static boolean containsExact(String[] items, String s) {
		return contains(items, s, false);
	}

	public static boolean contains(String s, String part, boolean ignoreCase) {
		// For the case-insensitive test, both strings are lowercased before the substring search.
		return s != null && part != null && (ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part));
	}

	public static boolean containsText(String s, String part, boolean ignoreCase) {
		return contains(s, part, ignoreCase);
	}

	public static boolean containsMatch(String[] items, String s, boolean ignoreCase) {
		return contains(items, s, ignoreCase);
	}

	/** The parts of s between separators, trimmed and without empty parts where asked; none for null or "". */
	public static String[] split(String s, boolean trim, String separator, boolean dropEmpty) {
		java.util.List<String> parts = new java.util.ArrayList<String>();
		if (!isNullOrEmpty(s)) {
			// Pattern.quote makes the separator literal, so "." splits only on dots; limit -1
			// keeps trailing empties, so "a,,b," gives ["a", "", "b", ""], and with trim and
			// dropEmpty " a , ,b" gives ["a", "b"].
			for (String part : s.split(java.util.regex.Pattern.quote(separator), -1)) {
				part = trim ? part.trim() : part;
				if (!dropEmpty || !part.isEmpty()) {
					parts.add(part);
				}
			}
		}
		return parts.toArray(new String[0]);
	}

	public static String[] split(String s, boolean trim, char separator, boolean dropEmpty) {
		return split(s, trim, String.valueOf(separator), dropEmpty);
	}

	public static String[] split(String s, String separator) {
		return split(s, false, separator, false);
	}

	/**
	 * Trims every part and drops the empty ones, so "x, ,y," gives ["x", "y"].
	 */
	public static String[] splitList(String s, String separator) {
		return split(s, true, separator, true);
	}

	public static String[] splitBy(String s, boolean trim, String separator, boolean dropEmpty) {
		return split(s, trim, separator, dropEmpty);
	}

	public static String[] splitAt(String s, char separator) {
		return split(s, false, separator, false);
	}

	public static String[] splitPath(String s, boolean trim, char separator, boolean dropEmpty, boolean unused) {
		return split(s, trim, separator, dropEmpty);
	}

	public static String join(String separator, String[] items) {
		// A null item is written as "null".
		return String.join(separator, items);
	}

	public static String join(String separator, String[] items, int start, int end) {
		return join(separator, java.util.Arrays.asList(items), start, end);
	}

	public static String join(String separator, java.util.List<String> items, int start, int end) {
		// Only end is clipped to the list size: {"a", "b", "c"} from 1 to 10 gives "b,c"; a
		// negative start throws IndexOutOfBoundsException and a start past end throws
		// IllegalArgumentException.
		return String.join(separator, items.subList(start, Math.min(end, items.size())));
	}

	public static String trim(String s) {
		// Null becomes "" rather than an exception.
		return s == null ? "" : s.trim();
	}

	/** s without the given characters at its ends. */
	public static String trimChars(String s, String chars) {
		// chars is treated as a set of single characters, not as a sequence.
		int start = 0;
		int end = s.length();
		while (start < end && chars.indexOf(s.charAt(start)) >= 0) {
			start++;
		}
		// Stopping at start keeps the two scans from crossing; with chars "\"", the text "\"x\""
		// gives "x" and "\"\"" gives "".
		while (end > start && chars.indexOf(s.charAt(end - 1)) >= 0) {
			end--;
		}
		return s.substring(start, end);
	}

	public static String coalesce(String s, String other) {
		// An empty s counts as missing too, not only null.
		return isNullOrEmpty(s) ? other : s;
	}

	public static String firstNonEmpty(String s, String other) {
		return coalesce(s, other);
	}

	public static String ifEmpty(String s, String other) {
		return coalesce(s, other);
	}

	public static String combine(String s, String other) {
		// A null part is written as "null".
		return s + other;
	}

	public static String toUpperCase(String s) {
		// Null becomes "", so SqlTypes.toSqlType looks up "" for a null name, fails and falls back
		// to VARCHAR.
		return s == null ? "" : s.toUpperCase();
	}

	public static int parseInt(String s) {
		// Surrounding whitespace is allowed; other bad text throws NumberFormatException, and null
		// throws NullPointerException.
		return Integer.parseInt(s.trim());
	}

	public static long parseLong(String s, int start, int end) {
		// The range [start, end) is cut out first, then trimmed and parsed.
		return Long.parseLong(s.substring(start, end).trim());
	}

	public static int toInt(String s) {
		return parseInt(s);
	}

	/** The number in s, or the default where s holds none. */
	public static int toInt(String s, int defaultValue) {
		try {
			// Null or blank text gives the default, " 42 " gives 42 and "4x" gives the default.
			return isBlank(s) ? defaultValue : parseInt(s);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static boolean toBoolean(String s, boolean defaultValue) {
		// Only "true" in any case is true: "yes" gives false, while blank text gives the default.
		return isBlank(s) ? defaultValue : s.trim().equalsIgnoreCase("true");
	}

	public static boolean toBooleanStrict(String s, boolean defaultValue) {
		return toBoolean(s, defaultValue);
	}

	public static String formatInt(int value) {
		return String.valueOf(value);
	}

	public static String formatLong(long value) {
		return String.valueOf(value);
	}

	public static String formatNumber(int value) {
		return String.valueOf(value);
	}

	public static String fromNumber(int value) {
		return String.valueOf(value);
	}

	public static String toText(Integer value) {
		// A null value gives the text "null".
		return String.valueOf(value);
	}

	public static String formatBoolean(boolean value) {
		return String.valueOf(value);
	}

	public static String fromBoolean(boolean value) {
		return String.valueOf(value);
	}

	public static String fromBytes(byte[] bytes) {
		// Always decodes UTF-8; malformed bytes become U+FFFD instead of throwing.
		return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
	}

	public static String messageOf(Exception e) {
		// All the error-text aliases below end in DatabaseException.describe.
		return DatabaseException.describe(e);
	}

	public static String formatError(Exception e) {
		return messageOf(e);
	}

	public static String[] toStringArray(java.util.Collection<String> items) {
		return items.toArray(new String[0]);
	}

	public static void addAll(java.util.List list, String[] items) {
		list.addAll(java.util.Arrays.asList(items));
	}

	public static java.util.Enumeration keys(java.util.Hashtable<?, ?> table) {
		return table.keys();
	}

	/** Whether s matches the regular expression. */
	public static boolean matches(String pattern, String s) {
		// String.matches must match the whole string, so pattern "ab" against "abc" is false; the
		// pattern is compiled on every call.
		return s != null && s.matches(pattern);
	}

	public static WordPatterns patterns(String[]... patterns) {
		return new WordPatterns(patterns);
	}

	public static String xmlEscape(String s) {
		return escape(s);
	}

	public static byte[] getBytes(String text, String encoding) {
		return toBytes(text, encoding);
	}

	/** The digest of data with the named java.security algorithm (SHA1, SHA-256, ...). */
	public static byte[] digest(String algorithm, byte[] data) throws java.security.NoSuchAlgorithmException {
		// An unknown algorithm name throws NoSuchAlgorithmException.
		return java.security.MessageDigest.getInstance(algorithm).digest(data);
	}

	/** Base64. */
	public static String encodeBytes(byte[] data) {
		// Standard alphabet with padding and no line breaks.
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decodeBytes(String text) {
		// Throws IllegalArgumentException on text that is not valid Base64.
		return java.util.Base64.getDecoder().decode(text);
	}

	public static String[] normalizeList(String s, boolean trim, String separator, boolean dropEmpty) {
		return split(s, trim, separator, dropEmpty);
	}

	/** A path segment as part of a column name: without its index ("[2]") and characters other than letters, digits and _. */
	public static String escapeSegment(String segment) {
		// Only an index at the very end is removed: "items[2]" gives "items", but "a[1]b" loses
		// only its brackets and gives "a1b"; "first-name" gives "firstname".
		return segment == null ? "" : segment.replaceAll("\\[[^\\]]*\\]$", "").replaceAll("\\W", "");
	}

	public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
		// Checking the length first avoids a negative offset; for example ("Data.XML", ".xml",
		// true) gives true.
		return s != null && s.length() >= suffix.length() && s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
	}

	public static String describe(Exception e) {
		return messageOf(e);
	}
}
