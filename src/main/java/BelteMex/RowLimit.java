/*
 * A row count such as a LIMIT or OFFSET, read as an int.
 */
package BelteMex;

public interface RowLimit {

	int getValue();
}
