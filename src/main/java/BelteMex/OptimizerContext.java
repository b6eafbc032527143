/*
 * Marker type for the state every optimizer pass receives; it declares nothing.
 */
package BelteMex;

public interface OptimizerContext {
}
