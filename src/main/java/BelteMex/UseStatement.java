/*
 * Parses USE followed by an identifier, keeping that identifier as the database name.
 */
package BelteMex;

public class UseStatement extends SqlStatement {

	final String database;

	UseStatement(SqlTokenizer tokenizer, SqlDialectParser dialect) throws Exception {
		super(null);
		SqlParser parser = (SqlParser) tokenizer;
		parser.expect("USE");
		database = parser.identifier();
	}
}
