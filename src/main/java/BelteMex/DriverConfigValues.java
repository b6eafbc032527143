/*
 * Holds the text the driver uses for an enabled setting.
 */
package BelteMex;

final class DriverConfigValues {

	static final String ENABLED = "true";
}
