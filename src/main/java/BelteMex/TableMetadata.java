/*
 * Table metadata that combines ResourceNode and MetadataObject and adds an entity name.
 */
package BelteMex;

public interface TableMetadata extends ResourceNode, MetadataObject {

	String getEntityName();
}
