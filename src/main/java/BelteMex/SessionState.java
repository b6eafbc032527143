/*
 * Combines ParseContext and ProviderConfig into one type, adding no members.
 */
package BelteMex;

public interface SessionState extends ParseContext, ProviderConfig {
}
