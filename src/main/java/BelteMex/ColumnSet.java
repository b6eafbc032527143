/*
 * Anything that can list its columns as ColumnProperties, such as a ColumnList.
 */
package BelteMex;

public interface ColumnSet {

	Iterable<ColumnProperties> getColumns();
}
