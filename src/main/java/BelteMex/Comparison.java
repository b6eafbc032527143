/*
 * A condition read as three parts: a left expression, an operator and a right expression.
 */
package BelteMex;

public interface Comparison extends Condition {

	SqlExpression getLeft();

	ComparisonOperator getOperator();

	SqlExpression getRight();
}
