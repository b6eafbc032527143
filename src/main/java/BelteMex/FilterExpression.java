/*
 * A marker subtype of SqlExpression that declares no members of its own.
 */
package BelteMex;

public interface FilterExpression extends SqlExpression {
}
