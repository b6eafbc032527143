/*
 * ConnectionSupport subclass that adds no members of its own.
 */
package BelteMex;

public class SessionProperties extends ConnectionSupport {
}
