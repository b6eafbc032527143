/*
 * A DataSession with nothing added; ConnectionContextImpl implements it.
 */
package BelteMex;

public interface ConnectionSession extends DataSession {
}
