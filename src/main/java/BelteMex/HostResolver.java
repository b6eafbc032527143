/*
 * A ConnectionSupport subclass that declares no members of its own.
 */
package BelteMex;

public class HostResolver extends ConnectionSupport {
}
