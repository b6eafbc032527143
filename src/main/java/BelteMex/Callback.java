/*
 * An empty interface that declares no methods for implementers to supply.
 */
package BelteMex;

public interface Callback {
}
