/*
 * ConnectionContext subtype that declares no members of its own.
 */
package BelteMex;

public interface SourceConnection extends ConnectionContext {
}
