/*
 * Translates DATE_FORMAT's MySQL format text, one character at a time, into the pattern that
 * FORMAT takes.
 */
package BelteMex;

/** DATE_FORMAT(d, '%Y-%m-%d') is FORMAT(d, 'yyyy-MM-dd'): the MySQL format becomes a Java date pattern. */
class DateFormatRule extends FunctionRule {

	DateFormatRule() {
		super("DATE_FORMAT");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		SqlExpression format = argument(a, 1);
		// A pattern can only be built from literal text; a column or another expression as the
		// format throws CatalogException.
		if (!(format instanceof LiteralExpression)) {
			throw new CatalogException("DATE_FORMAT takes a format given as text.");
		}
		String mysql = ((LiteralExpression) format).value;
		StringBuilder pattern = new StringBuilder();
		for (int i = 0; i < mysql.length(); i++) {
			char c = mysql.charAt(i);
			// A % with a known specifier becomes that specifier's pattern, and the ++i consumes
			// the specifier. With an unknown specifier, i has still moved on, so the % is dropped
			// and the specifier is kept as a literal. A trailing % fails the length test and is
			// kept as it is.
			String part = c == '%' && i + 1 < mysql.length() ? FORMATS.get(mysql.charAt(++i)) : null;
			if (part == null) {
				char literal = mysql.charAt(i);
				// Letters are quoted so they print as text, and a single quote is doubled; other
				// characters pass through. E.g. '%H h' becomes HH 'h'.
				part = Character.isLetter(literal) ? "'" + literal + "'" : literal == '\'' ? "''" : String.valueOf(literal);
			}
			pattern.append(part);
		}
		return call("FORMAT", a.get(0), text(pattern.toString()));
	}

	/**
	 * The pattern for each MySQL specifier; %% gives a plain %.
	 */
	private static final java.util.Map<Character, String> FORMATS = java.util.Map.ofEntries(java.util.Map.entry('Y', "yyyy"),
			java.util.Map.entry('y', "yy"), java.util.Map.entry('m', "MM"), java.util.Map.entry('c', "M"), java.util.Map.entry('d', "dd"),
			java.util.Map.entry('e', "d"), java.util.Map.entry('H', "HH"), java.util.Map.entry('h', "hh"), java.util.Map.entry('i', "mm"),
			java.util.Map.entry('s', "ss"), java.util.Map.entry('p', "a"), java.util.Map.entry('M', "MMMM"), java.util.Map.entry('b', "MMM"),
			java.util.Map.entry('W', "EEEE"), java.util.Map.entry('a', "EEE"), java.util.Map.entry('f', "SSSSSS"), java.util.Map.entry('%', "%"));
}
