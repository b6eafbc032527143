/*
 * A Condition made of a left expression, a LogicalOperator and a right expression.
 */
package BelteMex;

public interface BinaryCondition extends Condition {

	SqlExpression getLeft();

	LogicalOperator getOperator();

	SqlExpression getRight();
}
