package BelteMex;

/**
 * The CHECK table option.
 */
public class CheckStatement extends TableOption {

    private SqlExpression statement;

    public CheckStatement(SqlExpression statement) {
        // The base option gets null because the CHECK expression is kept in this class.
        super(TableOptionType.CHECK, null);
        this.statement = statement;
    }

    public SqlExpression getStatement() {
        return statement;
    }
}
