/*
 * A ColumnExpression subtype that declares no members of its own.
 */
package BelteMex;

public interface StarExpression extends ColumnExpression {
}
