/*
 * A WireSession subtype that declares no members of its own.
 */
package BelteMex;

interface HandlerContext extends WireSession {
}
