package BelteMex;

/** One SQL token: its kind, its value (a string or name without its quotes) and its text as written. */
class SqlToken {

	static final SqlToken DOT = new SqlToken(TokenType.Dot, ".", ".", 0, 0);
	static final SqlToken OPEN_PAREN = new SqlToken(TokenType.Open, "(", "(", 0, 0);
	static final SqlToken CLOSE_PAREN = new SqlToken(TokenType.Close, ")", ")", 0, 0);

	public final TokenType type;
	public final String value;
	public final String text;
	final int start;
	final int end;

	SqlToken(TokenType type, String value, String text, int start, int end) {
		this.type = type;
		this.value = value;
		this.text = text;
		this.start = start;
		this.end = end;
	}

	boolean isWord() {
		return type == TokenType.Identifier;
	}

	/** Keyword or punctuation match, ignoring case; strings and quoted names never match. */
	boolean matches(String word) {
		return type != TokenType.Str && type != TokenType.Quoted && type != TokenType.Comment
				&& value.equalsIgnoreCase(word);
	}

	boolean is(String word) {
		return matches(word);
	}

	boolean equalsValue(Object word) {
		return word instanceof String && matches((String) word);
	}

	@Override
	public String toString() {
		return type == TokenType.End ? "end of statement" : text;
	}
}
