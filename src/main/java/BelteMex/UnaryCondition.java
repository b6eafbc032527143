/*
 * A NOT condition node that wraps exactly one operand.
 */
package BelteMex;

/** NOT operand. */
public class UnaryCondition extends ExpressionNode implements NegatedExpression {

	protected SqlExpression operand;

	public UnaryCondition(SqlExpression operand) {
		this.operand = operand;
	}

	public SqlExpression getOperand() {
		return operand;
	}

	@Override
	public String toString() {
		// The parentheses keep NOT over the whole operand, so a = 1 OR b = 2 prints as NOT (a = 1
		// OR b = 2).
		return "NOT (" + operand + ")";
	}
}
