package BelteMex;

public class LiteralExpression extends ExpressionNode {

	protected final LiteralType type;
	protected final String value;

	public LiteralExpression(LiteralType type, String value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public String toString() {
		switch (type) {
		case STRING:
			return "'" + value.replace("'", "''") + "'";
		case NULL:
			return "NULL";
		default:
			return value;
		}
	}
}
