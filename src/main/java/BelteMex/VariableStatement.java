/*
 * Parses a variable name from the next token, then an optional value expression after := or =.
 */
package BelteMex;

/** @name [:= | = value]. */
public class VariableStatement extends SqlStatement {

	final String name;
	SqlExpression value;

	VariableStatement(SqlTokenizer tokenizer, SqlDialectParser dialect) throws Exception {
		super(null);
		SqlParser parser = (SqlParser) tokenizer;
		name = parser.next().value;
		if (parser.accept(":=") || parser.accept("=")) {
			value = parser.parseExpression();
		}
	}
}
