/*
 * Marker interface that declares no members.
 */
package BelteMex;

public interface ParameterSet {
}
