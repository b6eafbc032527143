/*
 * A MetadataLoader subclass with no members, inheriting all behaviour unchanged.
 */
package BelteMex;

public class TableSchema extends MetadataLoader {
}
