/*
 * Gives OptionKey.PreferredDateFormats a second name under this class.
 */
package BelteMex;

final class SettingKey {
	static final OptionKey PreferredDateFormats = OptionKey.PreferredDateFormats;
}
