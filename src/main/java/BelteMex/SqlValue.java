/*
 * Marks an Expression as a SQL value; it declares no members.
 */
package BelteMex;

public interface SqlValue extends Expression {
}
