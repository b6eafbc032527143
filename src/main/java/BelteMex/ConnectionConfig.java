/*
 * Adds no members to ConnectionContext; ConnectionContextImpl implements it.
 */
package BelteMex;

public interface ConnectionConfig extends ConnectionContext {
}
