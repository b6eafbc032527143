package BelteMex;

/** A setting or entry handed to a component: a number and up to three texts. */
public class ComponentSetting {
	public final int number;
	public final String name;
	public final String value;
	public final String extra;

	public ComponentSetting(String name) {
		this(0, name, null, null);
	}

	public ComponentSetting(int number, String name, String value, String extra) {
		this.number = number;
		this.name = name;
		this.value = value;
		this.extra = extra;
	}
}
