/*
 * Extends TableMetadata and adds no members of its own.
 */
package BelteMex;

public interface QueryTable extends TableMetadata {
}
