/*
 * Extends SessionEvents and declares no callbacks of its own.
 */
package BelteMex;

public interface SessionListener extends SessionEvents {
}
