package BelteMex;

public class LiteralExpression extends ExpressionNode implements ConstantExpression, Literal {

	protected final LiteralType type;
	protected final String value;

	public LiteralExpression(LiteralType type, String value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public ExpressionValue getValue() {
		return new ExpressionValue(value);
	}

	@Override
	public boolean isLiteral() {
		return true;
	}

	/** The java.sql.Types type of the value: INTEGER for a whole number. */
	public int getDataType() {
		switch (type) {
		case NUMBER:
			return value.matches("-?\\d+") ? java.sql.Types.INTEGER : java.sql.Types.DECIMAL;
		case BOOLEAN:
			return java.sql.Types.BOOLEAN;
		case NULL:
			return java.sql.Types.NULL;
		default:
			return java.sql.Types.VARCHAR;
		}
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

	public LiteralExpression(LiteralExpression value) {
		this(value.type, value.value);
	}
}
