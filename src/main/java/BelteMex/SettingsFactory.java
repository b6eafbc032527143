/*
 * Creates a new ErrorPathSettings on each call to newErrorPathSettings.
 */
package BelteMex;

final class SettingsFactory {

	static ErrorPathSettings newErrorPathSettings() {
		return new ErrorPathSettings();
	}
}
