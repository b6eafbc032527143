package BelteMex;

/**
 * A SQL dialect: SqlParser asks it first for each statement and each operand; null means the
 * generic parser goes on.
 */
public abstract class SqlDialectParser {

	public SqlExpression parseSpecial(SqlTokenizer tokenizer) throws Exception {
		return null;
	}

	public SqlStatement parseStatement(SqlTokenizer tokenizer) throws Exception {
		return null;
	}

	public String toSql(SqlStatement statement) throws Exception {
		return statement.toString();
	}
}
