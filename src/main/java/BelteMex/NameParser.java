package BelteMex;

/** Reads a database or user name as written, with a user's @host part ('bob'@'localhost', bob@localhost). */
class NameParser {

	private final SqlParser parser;
	private String name;

	NameParser(SqlParser parser) {
		this.parser = parser;
	}

	void parse() throws Exception {
		int start = parser.getPosition();
		SqlToken token = parser.next();
		if (token.type != TokenType.Identifier && token.type != TokenType.Quoted && token.type != TokenType.Str) {
			throw parser.expected("a name", token);
		}
		// The parts of one name follow each other with no space between.
		while (parser.current().start == parser.lastToken().end && (parser.current().matches("@")
				|| parser.current().type == TokenType.Dot || parser.current().type == TokenType.Identifier
				|| parser.current().type == TokenType.Quoted || parser.current().type == TokenType.Str)) {
			parser.next();
		}
		name = parser.textFrom(start);
	}

	String getName() {
		return name;
	}
}
