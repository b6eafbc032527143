/*
 * A row whose values are read by column name, with a flag for deletion awareness.
 */
package BelteMex;

public interface ResultRow {

	String getValue(String name);

	void setDeletionAware(boolean deletionAware);
}
