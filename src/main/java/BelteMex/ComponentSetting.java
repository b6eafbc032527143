package BelteMex;

/** An entry handed to a component: either one text, or a kind with three texts. */
public class ComponentSetting {
	public final int kind;
	public final String text, second, third;

	public ComponentSetting(String text) {
		this(0, text, null, null);
	}

	public ComponentSetting(int kind, String text, String second, String third) {
		this.kind = kind;
		this.text = text;
		this.second = second;
		this.third = third;
	}
}
