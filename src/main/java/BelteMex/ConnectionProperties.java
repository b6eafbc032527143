/*
 * Adds nothing to ConnectionContext; ConnectionFactory.create takes connection settings under this
 * type.
 */
package BelteMex;

public interface ConnectionProperties extends ConnectionContext {
}
