/*
 * Parses CREATE USER in the constructor into an IF NOT EXISTS flag, a user name and an optional
 * password. It writes itself back by handing itself to a CreateUserStatement visitor.
 */
package BelteMex;

/** CREATE USER [IF NOT EXISTS] user [IDENTIFIED BY 'password']; it writes itself without the password. */
public class CreateUserDefinition extends SqlStatement {

	private final boolean ifNotExists;
	private final String userName;
	final String password;

	CreateUserDefinition(SqlTokenizer tokenizer) throws Exception {
		super(null);
		// The cast requires the tokenizer passed in to be a SqlParser, or the constructor throws
		// ClassCastException.
		SqlParser parser = (SqlParser) tokenizer;
		parser.expect("USER");
		ifNotExists = parser.acceptIfNotExists();
		NameParser name = new NameParser(parser);
		name.parse();
		userName = name.getName();
		if (parser.accept("IDENTIFIED")) {
			parser.expect("BY");
			// The next token's value becomes the password whatever kind of token it is; without
			// IDENTIFIED the password stays null.
			password = parser.next().value;
		} else {
			password = null;
		}
	}

	public boolean isIfNotExists() {
		return ifNotExists;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public void write(SqlWriter writer) {
		CreateUserStatement formatter = new CreateUserStatement();
		formatter.visit(this);
		writer.write(formatter.getResult());
	}
}
