/*
 * Extends ShellEvents and declares no callbacks of its own.
 */
package BelteMex;

public interface ShellEventListener extends ShellEvents {
}
