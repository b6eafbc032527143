/*
 * A CHECK table option, built with type CHECK and no further value, that carries the constraint
 * expression it is given.
 */
package BelteMex;

/**
 * The CHECK table option.
 */
public class CheckStatement extends TableOption {

    private SqlExpression expression;

    public CheckStatement(SqlExpression expression) {
        super(TableOptionType.CHECK, null);
        this.expression = expression;
    }

    public SqlExpression getExpression() {
        return expression;
    }
}
