/*
 * Looks up a property value by name.
 */
package BelteMex;

public interface PropertySource {

	String getProperty(String name);
}
