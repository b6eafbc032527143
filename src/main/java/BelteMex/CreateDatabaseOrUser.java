package BelteMex;

/**
 * Parses a DATABASE or USER statement with an optional IF EXISTS clause.
 */
final class CreateDatabaseOrUser extends SqlStatement {
    /**
     * Target of the statement: DATABASE or USER
     */
    private PropertyScope type;

    /**
     * Name of the database or user
     */
    private String name;

    /**
     * Required empty constructor (used by clone)
     */
    public CreateDatabaseOrUser() {
        // The fields stay null here; clone copies type and name in right after construction.
        super(null);
    }

    public CreateDatabaseOrUser(SqlParser parser) throws Exception {
        super(null);

        SqlToken token = parser.nextToken();
        if (token.matches("DATABASE")) {
            type = PropertyScope.DATABASE;
        } else if (token.matches("USER")) {
            type = PropertyScope.USER;
        } else {
            // Only DATABASE or USER may follow; anything else stops parsing with the token text
            // and parser position.
            throw parser.error(TextFormatter.format("Unknown token {0} encountered during parsing at position {1}",
                    token.text,
                    parser.getPosition()));
        }


        // IF must be followed by EXISTS. The clause is consumed but not recorded, so it does not
        // change the parsed statement.
        if (parser.peekToken().matches("IF")) {
            parser.nextToken();
            parser.expect("EXISTS");
        }

        NameParser nameParser = new NameParser(parser);
        nameParser.parse();
        name = nameParser.getName();
    }


    @Override
    @SuppressWarnings("RedundantThrows")
    public void execute(ConnectionContext context) throws Exception {
        // Nothing to execute.
    }


    @Override
    public Object clone() {
        CreateDatabaseOrUser stmt = new CreateDatabaseOrUser();

        stmt.type = type;
        stmt.name = name;

        return stmt;
    }
}
