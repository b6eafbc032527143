/*
 * A marker type with no members, so implementers take on no methods.
 */
package BelteMex;

public interface QueryEnvironment {
}
