/*
 * Joins FilterExpression and Predicate into one type that Comparison builds on.
 */
package BelteMex;

public interface Condition extends FilterExpression, Predicate {
}
