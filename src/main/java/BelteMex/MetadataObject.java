/*
 * A PropertySource subinterface that declares no methods of its own.
 */
package BelteMex;

public interface MetadataObject extends PropertySource {
}
