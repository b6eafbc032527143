/*
 * A Condition subinterface that adds no methods of its own.
 */
package BelteMex;

public interface NegatedExpression extends Condition {
}
