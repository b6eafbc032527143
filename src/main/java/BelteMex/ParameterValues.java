/*
 * Marker interface; OptimizerRule casts its pass state to this type.
 */
package BelteMex;

public interface ParameterValues {
}
