/*
 * Marker interface for ORDER BY; it declares no members.
 */
package BelteMex;

public interface OrderBy {
}
