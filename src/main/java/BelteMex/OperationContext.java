/*
 * A ParseContext subinterface that adds no methods; OAuthFlow casts it to ProviderConfig.
 */
package BelteMex;

public interface OperationContext extends ParseContext {
}
