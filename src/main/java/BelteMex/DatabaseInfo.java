/*
 * Holds a database name given at construction, returned by getName as an Object.
 */
package BelteMex;

public class DatabaseInfo {

	private final String name;

	DatabaseInfo(String name) {
		this.name = name;
	}

	public Object getName() {
		return name;
	}
}
