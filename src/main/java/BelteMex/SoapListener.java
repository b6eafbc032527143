/*
 * Extends SoapEvents and declares no callbacks of its own.
 */
package BelteMex;

public interface SoapListener extends SoapEvents {
}
