/*
 * A SqlExpression subtype that declares no further methods.
 */
package BelteMex;

public interface Predicate extends SqlExpression {
}
