/*
 * Reads CREATE SCHEMA from the parser's tokens in order; unlike CreateDatabaseStatement, it
 * expects CREATE itself and stops after the name.
 */
package BelteMex;

/** CREATE SCHEMA [IF NOT EXISTS] name. */
public class CreateSchemaDefinition extends SqlStatement {

	final boolean ifNotExists;
	final String name;

	CreateSchemaDefinition(SqlParser parser) throws Exception {
		super(null);
		parser.expect("CREATE");
		parser.expect("SCHEMA");
		ifNotExists = parser.acceptIfNotExists();
		name = parser.identifier();
	}
}
