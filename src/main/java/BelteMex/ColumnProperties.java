/*
 * A minimal column view: its name and named string properties.
 */
package BelteMex;

public interface ColumnProperties {

	String getColumnName();

	String getProperty(String name);
}
