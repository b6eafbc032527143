package BelteMex;

/** A node of the expression tree; toString() gives its SQL text. */
public interface SqlExpression extends Expression, Operand {

	String getName();
}
