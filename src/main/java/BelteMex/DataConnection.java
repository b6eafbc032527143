/*
 * A connection that hands out its ProviderLogger.
 */
package BelteMex;

public interface DataConnection {

	ProviderLogger getLogger();
}
