package BelteMex;

/** left op right: comparisons, [NOT] LIKE, [NOT] IN (a list or a sub-select) and IS [NOT] NULL. */
public class ComparisonCondition extends ExpressionNode implements Condition, RelationExpression, ComparisonPredicate {

	protected SqlExpression left;
	protected final ComparisonOperator operator;
	protected SqlExpression right;

	public ComparisonCondition(SqlExpression left, ComparisonOperator operator, SqlExpression right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	/** The form the equality propagation builds; the two extra slots stay empty. */
	public ComparisonCondition(Expression left, ComparisonOperator operator, Object unused, Expression right, Object unused2) {
		this((SqlExpression) left, operator, (SqlExpression) right);
	}

	public SqlExpression getLeft() {
		return left;
	}

	@Override
	public String getLeftName() {
		return left.getName();
	}

	@Override
	public String getRightName() {
		return right.getName();
	}

	/** The column compared: the name of the left side. */
	public String getColumnName() {
		return left.getName();
	}

	public ComparisonOperator getOperator() {
		return operator;
	}

	public SqlExpression getRight() {
		return right;
	}

	@Override
	public String toString() {
		return left + " " + operator.sql + " " + (right instanceof NodeList ? "(" + right + ")" : right);
	}
}
