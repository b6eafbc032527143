/*
 * Marker interface with no members; VisitorState implements it.
 */
package BelteMex;

public interface VisitContext {
}
