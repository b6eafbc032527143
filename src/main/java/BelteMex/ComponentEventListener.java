/*
 * Adds no methods to ComponentEvents and names the same callbacks.
 */
package BelteMex;

public interface ComponentEventListener extends ComponentEvents {
}
