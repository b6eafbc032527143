package BelteMex;

/** Static entry points into SqlParser for statement classes. */
public class ParserHelper {

	/** An expression, or null at a closing parenthesis (an empty argument list). */
	public static SqlExpression parseExpression(SqlParser parser, SqlStatement statement) throws Exception {
		return parser.current().type == TokenType.Close ? null : parser.parseExpression();
	}

	public static SqlExpression parseExpression(SqlTokenizer tokenizer, ParserContext context) throws Exception {
		return ((SqlParser) tokenizer).parseExpression();
	}

	/** A qualified name; one without a name at the end of the statement. */
	public static QualifiedName parseQualifiedName(SqlParser parser, ExecutionContext context) throws Exception {
		return parser.atEnd() ? QualifiedName.of(null, null, null) : parser.parseQualifiedName();
	}

	public static QualifiedName readQualifiedName(TokenReader reader) throws Exception {
		return ((SqlParser) reader).parseQualifiedName();
	}

	/** A user variable (@name): MySQL clients pass the OUT arguments of CALL that way. */
	public static boolean isIgnorable(Expression expression) {
		return expression instanceof ColumnReference && ((ColumnReference) expression).getName().startsWith("@");
	}
}
