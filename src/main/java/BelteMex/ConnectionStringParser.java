/*
 * Splits a connection string into a Hashtable of names and values, moving one index through the
 * text from left to right.
 */
package BelteMex;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Parses a connection string of {@code name=value;} pairs. A value may be quoted with ' or ",
 * where the quote doubled stands for itself and ; is kept.
 */
final class ConnectionStringParser {

	static Hashtable<String, String> parse(String text) throws SQLException {
		Hashtable<String, String> pairs = new Hashtable<String, String>();
		int i = 0;
		while (i < text.length()) {
			int end = text.indexOf(';', i);
			int eq = text.indexOf('=', i);
			// With no '=' before the next ';', the segment must be blank: "a=1;;b=2" passes, but
			// "a;b=2" throws.
			if (eq < 0 || (end >= 0 && end < eq)) {
				String rest = text.substring(i, end < 0 ? text.length() : end);
				if (!rest.trim().isEmpty()) {
					throw new SQLException("Missing '=' after connection property: " + rest.trim());
				}
				i = end < 0 ? text.length() : end + 1;
				continue;
			}
			// Keys are trimmed and keep their case; a repeated key keeps its last value.
			String key = text.substring(i, eq).trim();
			i = eq + 1;
			while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
				i++;
			}
			StringBuilder value = new StringBuilder();
			if (i < text.length() && (text.charAt(i) == '\'' || text.charAt(i) == '"')) {
				char quote = text.charAt(i++);
				while (true) {
					if (i >= text.length()) {
						throw new SQLException("Unterminated quoted value of connection property: " + key);
					}
					char c = text.charAt(i++);
					// A quote followed by a second quote stands for one quote, and the second is
					// skipped below: 'it''s' gives it's.
					if (c == quote && (i >= text.length() || text.charAt(i) != quote)) {
						break;
					}
					if (c == quote) {
						i++;
					}
					value.append(c);
				}
				// Any text after the closing quote, up to the next ';', is dropped, so 'a'x;b=1
				// gives a for the first key.
				end = text.indexOf(';', i);
				i = end < 0 ? text.length() : end + 1;
			} else {
				end = text.indexOf(';', i);
				// An unquoted value keeps its trailing blanks and runs to the next ';' or to the
				// end.
				value.append(text, i, end < 0 ? text.length() : end);
				i = end < 0 ? text.length() : end + 1;
			}
			pairs.put(key, value.toString());
		}
		return pairs;
	}
}
