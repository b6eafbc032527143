package BelteMex;

/** An expression giving a value; a unary operator has an operand. */
public interface ValueExpression extends SqlExpression {

	default Operand getOperand() {
		return null;
	}
}
