/*
 * A public ExceptionFactory subtype with no members of its own.
 */
package BelteMex;

public class Messages extends ExceptionFactory {
}
