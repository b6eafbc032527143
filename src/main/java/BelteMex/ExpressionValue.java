package BelteMex;

/** The value an expression stands for as text: a literal's value, a column's name. */
public class ExpressionValue {

	private final String text;

	ExpressionValue(String text) {
		this.text = text;
	}

	public String asString(String defaultValue) {
		return text == null ? defaultValue : text;
	}

	public int toInt(int defaultValue) {
		return StringHelper.toInt(text, defaultValue);
	}
}
