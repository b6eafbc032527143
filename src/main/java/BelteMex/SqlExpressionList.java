/*
 * Generic NodeList subtype that adds no members of its own.
 */
package BelteMex;

public class SqlExpressionList<T> extends NodeList<T> {
}
