/*
 * An SqlExpression subtype with no members of its own.
 */
package BelteMex;

public interface ConstantExpression extends SqlExpression {
}
