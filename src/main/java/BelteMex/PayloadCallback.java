/*
 * A PayloadListener subtype that adds no methods.
 */
package BelteMex;

public interface PayloadCallback extends PayloadListener {
}
