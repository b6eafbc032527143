/*
 * Adds MySQL-specific parsing on top of a generic SQL dialect parser. parseSpecial turns @@ system
 * variables and POSITION(x IN y) into function-call expressions; it rewinds the tokenizer and
 * returns null when the input does not fit. parseStatement picks a statement class from the first
 * keyword. For CREATE, DROP and ALTER it peeks one token ahead and restores the position when the
 * form is not handled. toSql renders three statement types with their own visitors and hands the
 * rest to the base class. A null from either parse method means the construct was not recognised
 * here.
 */
package BelteMex;

public final class MySqlStatementParser extends SqlDialectParser {

    private static MySqlStatementParser instance = null;

    /**
     * Creates the single shared parser lazily on the first call; later calls return the same
     * object, which parseSpecial also uses when it parses nested expressions.
     */
    public static SqlDialectParser getInstance() {
        if (instance == null) {
            instance = new MySqlStatementParser();
        }
        return instance;
    }

    @Override
    public SqlExpression parseSpecial(SqlTokenizer tokenizer) throws Exception {
        SqlToken token = tokenizer.current();
        String tokenString = token.value;

        // A word token beginning with @@ is a system variable, and the result carries the bare
        // name first and the scope second. For example, @@SESSION . sql_mode gives (sql_mode,
        // SESSION), and @@max_connections gives (max_connections, GLOBAL).
        if (token.isWord() && tokenString.startsWith("@@")) {
            // Moves past the @@ token; token still refers to it for the checks below.
            tokenizer.next();
            String type = "GLOBAL";
            String name;
            if (token.matches("@@SESSION") || token.matches("@@GLOBAL")) {
                type = tokenString.substring(2);
                // A scoped form must be followed by a dot, and the text of the token after it is
                // taken as the name.
                tokenizer.expect(SqlToken.DOT.value);
                name = tokenizer.next().value;
            } else {
                name = tokenString.substring(2);
            }
            SqlExpressionList operands = new SqlExpressionList<>();
            operands.add(new SqlConstant(ConstantType.STRING, name));
            operands.add(new SqlConstant(ConstantType.STRING, type));
            // The second argument keeps the original token text.
            return new SqlFunctionCall("MYSQL_SYSTEM_VARIABLE", token.value, operands);

        } else if (token.matches("POSITION") && token.type == TokenType.Identifier) {
            int mark = tokenizer.getPosition();
            SqlExpressionList operands = new SqlExpressionList<>();
            tokenizer.next();
            if (tokenizer.current().type != TokenType.Open) {
                tokenizer.setPosition(mark);
                return null;
            }
            tokenizer.next();
            token = tokenizer.current();
            SqlConstant operand;
            // Only a string or number literal is accepted as the first operand.
            if (token.type == TokenType.Str) {
                operand = new SqlConstant(ConstantType.STRING, token.value);
            } else if (token.type == TokenType.Number) {
                operand = new SqlConstant(ConstantType.NUMBER, token.value);
            } else {
                tokenizer.setPosition(mark);
                return null;
            }
            operands.add(operand);
            tokenizer.next();
            token = tokenizer.current();
            if (token.matches("IN") && token.type == TokenType.Identifier) {
                tokenizer.next();
            } else {
                tokenizer.setPosition(mark);
                return null;
            }
            // The second operand can be any expression, parsed with a fresh context on the shared
            // instance; it must end at the closing parenthesis.
            operands.add(ExpressionParser.parseExpression(tokenizer, new ParserContext(getInstance())));
            if (tokenizer.current().type != TokenType.Close) {
                tokenizer.setPosition(mark);
                return null;
            } else {
                tokenizer.next();
            }
            // The call is named with the token's own spelling.
            return new SqlFunctionCall(tokenString, operands);
        }
        return null;
    }

    @Override
    public SqlStatement parseStatement(SqlTokenizer tokenizer) throws Exception {
        SqlStatement statement = null;
        SqlToken token = tokenizer.current();

        String tokenString = token.value;

        // Any token starting with @, including @@, begins a variable statement here. These
        // constructors receive the tokenizer still on the keyword.
        if (tokenString.startsWith("@")) {
            statement = new VariableStatement(tokenizer, this);
        } else if (token.matches("SHOW")) {
            statement = new ShowStatement(tokenizer, this);
        } else if (token.matches("DESCRIBE")
                || token.matches("DESC")
                || token.matches("EXPLAIN")) {
            statement = new DescribeStatement(tokenizer, this);
        } else if (token.matches("SET")) {
            statement = new SetStatement(tokenizer, this);
        } else if (token.matches("USE")) {
            statement = new UseStatement(tokenizer, this);
        } else if (token.matches("HELP")) {
            statement = new HelpStatement(tokenizer, this);
        } else if (token.matches("CREATE")) {
            // Peeks one token ahead and handles USER and DATABASE here. It rewinds and consumes
            // CREATE so the constructor starts on the object keyword; any other CREATE leaves the
            // position unchanged and the statement null.
            int mark = tokenizer.getPosition();
            tokenizer.next();
            SqlToken next = tokenizer.current();
            if (next.matches("USER")) {
                tokenizer.setPosition(mark);
                tokenizer.expect("CREATE");
                statement = new CreateUserDefinition(tokenizer);
            } else if (next.matches("DATABASE")) {
                tokenizer.setPosition(mark);
                tokenizer.expect("CREATE");
                statement = new CreateDatabaseStatement(tokenizer);
            } else {
                tokenizer.setPosition(mark);
            }
        } else if (token.matches("DROP")) {
            // Same lookahead as for CREATE, applied to DROP DATABASE and DROP USER.
            int mark = tokenizer.getPosition();
            tokenizer.next();
            SqlToken next = tokenizer.current();
            if (next.matches("DATABASE")
                    || next.matches("USER")) {
                tokenizer.setPosition(mark);
                tokenizer.expect("DROP");
                statement = new CreateDatabaseOrUser((SqlParser) tokenizer);
            } else {
                tokenizer.setPosition(mark);
            }
        } else if (token.matches("ALTER")) {
            // Same lookahead, applied to ALTER DATABASE and ALTER USER.
            int mark = tokenizer.getPosition();
            tokenizer.next();
            SqlToken next = tokenizer.current();
            if (next.matches("DATABASE")
                    || next.matches("USER")) {
                tokenizer.setPosition(mark);
                tokenizer.expect("ALTER");
                statement = new AlterStatement(tokenizer);
            } else {
                tokenizer.setPosition(mark);
            }
        } else if (token.matches("GRANT")) {
            // GRANT and REVOKE are consumed before their constructors run.
            tokenizer.next();
            statement = new GrantStatement(tokenizer);
        } else if (token.matches("REVOKE")) {
            tokenizer.next();
            statement = new RevokeStatement(tokenizer);
        } else if (isExecutableComment(token)) {
            statement = new CommentStatement(token.value);
        } else if (token.matches("LOCK")
                || token.matches("COMMIT")
                || token.matches("ROLLBACK")
                || token.matches("UNLOCK")
                || token.matches("BEGIN")
                || token.matches("END")) {
            // The keyword itself is skipped before the rest is parsed.
            tokenizer.next();
            statement = new TransactionStatement(tokenizer, this);
        } else if (token.equalsValue("START")) {
            // Skips START and the token that follows it, then parses the rest as a transaction
            // statement.
            tokenizer.next();
            tokenizer.next();
            statement = new TransactionStatement(tokenizer, this);
        } else if (token.matches("UPDATE")) {
            statement = new UpdateStatement(tokenizer, this);

            // If LIMIT is the current token after the update has been parsed, the whole statement
            // is rejected instead of being returned.
            if (tokenizer.current().matches("LIMIT")) {
                throw ExceptionHelper.wrap(new SqlParseException(Messages
                        .get("The LIMIT clause for UPDATE is not supported.")));
            }
        } else if (token.matches("DELETE")) {
            statement = new DeleteStatement(tokenizer, this);

            // DELETE ... LIMIT is rejected too: dropping the limit would delete every matching row.
            if (tokenizer.current().matches("LIMIT")) {
                throw ExceptionHelper.wrap(new SqlParseException(Messages
                        .get("The LIMIT clause for DELETE is not supported.")));
            }
        }
        // Null when no branch matched or when a lookahead branch did not apply.
        return statement;
    }

    @Override
    public String toSql(SqlStatement statement) throws Exception {
        // Each of these three types is rendered by a visitor created for this call; every other
        // statement uses the base rendering.
        if (statement instanceof CreateDatabaseStatement) {
            CreateDatabaseVisitor createVisitor = new CreateDatabaseVisitor();
            createVisitor.visit(statement);
            return createVisitor.getResult();
        } else if (statement instanceof CreateUserDefinition) {
            CreateUserStatement createUserVisitor = new CreateUserStatement();
            createUserVisitor.visit(statement);
            return createUserVisitor.getResult();
        } else if (statement instanceof AlterStatement) {
            AlterVisitor alterVisitor = new AlterVisitor();
            alterVisitor.visit(statement);
            return alterVisitor.getResult();
        }
        return super.toSql(statement);
    }

    private boolean isExecutableComment(SqlToken token) {
        return token.type == TokenType.Comment
                && token.value.startsWith("!");
    }
}
