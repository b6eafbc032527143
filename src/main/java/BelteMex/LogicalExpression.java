/*
 * Exposes a two-operand logical node's operator and left and right operands.
 */
package BelteMex;

public interface LogicalExpression extends SqlExpression {

	LogicalOperator getOperator();

	SqlExpression getLeft();

	SqlExpression getRight();
}
