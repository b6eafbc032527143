/*
 * A marker interface with no members.
 */
package BelteMex;

public interface ReferenceParent {
}
