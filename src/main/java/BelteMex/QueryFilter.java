/*
 * A marker type that adds no members to the pushdown options it extends.
 */
package BelteMex;

public interface QueryFilter extends PushdownOptions {
}
