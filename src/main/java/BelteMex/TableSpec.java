/*
 * Adds getName to TableSettings; TableDefinition answers it from its title property.
 */
package BelteMex;

public interface TableSpec extends TableSettings, ResourceNode {

	String getName();
}
