package BelteMex;

/** left AND right, left OR right. */
public class LogicalCondition extends ExpressionNode implements Condition, LogicalExpression, BooleanPredicate {

	protected SqlExpression left;
	protected final LogicalOperator operator;
	protected SqlExpression right;

	public LogicalCondition(Expression left, LogicalOperator operator, Expression right) {
		this.left = (SqlExpression) left;
		this.operator = operator;
		this.right = (SqlExpression) right;
	}

	public SqlExpression getLeft() {
		return left;
	}

	public LogicalOperator getOperator() {
		return operator;
	}

	public SqlExpression getRight() {
		return right;
	}

	@Override
	public String toString() {
		return operand(left) + " " + operator.name().toUpperCase() + " " + operand(right);
	}

	// OR binds weaker than AND, so an OR inside an AND keeps its parentheses.
	private String operand(SqlExpression e) {
		boolean group = operator == LogicalOperator.And && e instanceof LogicalCondition
				&& ((LogicalCondition) e).operator == LogicalOperator.Or;
		return group ? "(" + e + ")" : String.valueOf(e);
	}
}
