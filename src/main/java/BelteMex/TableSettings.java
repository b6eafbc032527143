/*
 * Table settings made of properties plus resource-node behaviour, which name their table through
 * getTableName.
 */
package BelteMex;

public interface TableSettings extends TableProperties, ResourceNode {

	String getTableName();
}
