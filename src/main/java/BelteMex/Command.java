/*
 * A ComponentSetting under its own type, built from a name alone or from all four fields.
 */
package BelteMex;

public class Command extends ComponentSetting {

	public Command(String text) {
		super(text);
	}

	public Command(int kind, String text, String second, String third) {
		super(kind, text, second, third);
	}
}
