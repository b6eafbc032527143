package BelteMex;

/** CREATE DATABASE [IF NOT EXISTS] name [options]; the options stay in its text. */
public class CreateDatabaseStatement extends SqlStatement {

	final boolean ifNotExists;
	final String name;

	CreateDatabaseStatement(SqlTokenizer tokenizer) throws Exception {
		super(null);
		SqlParser parser = (SqlParser) tokenizer;
		parser.expect("DATABASE");
		ifNotExists = parser.acceptIfNotExists();
		name = parser.identifier();
		parser.skipToEnd();
	}
}
