/*
 * Parses DESCRIBE, DESC or EXPLAIN. When the first token opens a parenthesis or is SELECT, INSERT,
 * UPDATE or DELETE, a nested statement is parsed. Otherwise a qualified name sets target and
 * tableName, and a token after it names the column.
 */
package BelteMex;

/** DESCRIBE | DESC | EXPLAIN table [column], or EXPLAIN statement. */
public class DescribeStatement extends SqlStatement {

	SqlStatement statement;
	String column;

	DescribeStatement(SqlTokenizer tokenizer, SqlDialectParser dialect) throws Exception {
		super(null);
		SqlParser parser = (SqlParser) tokenizer;
		parser.next();
		SqlToken token = parser.current();
		if (token.type == TokenType.Open || token.matches("SELECT") || token.matches("INSERT")
				|| token.matches("UPDATE") || token.matches("DELETE")) {
			statement = parser.parseStatement();
			return;
		}
		target = parser.parseQualifiedName().toReference();
		tableName = target.getName();
		if (!parser.atEnd()) {
			column = parser.next().value;
		}
	}
}
