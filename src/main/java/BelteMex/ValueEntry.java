/*
 * Setting entry that passes its text, or a kind and three texts, to ComponentSetting.
 */
package BelteMex;

public class ValueEntry extends ComponentSetting {

	public ValueEntry(String text) {
		super(text);
	}

	public ValueEntry(int kind, String text, String second, String third) {
		super(kind, text, second, third);
	}
}
