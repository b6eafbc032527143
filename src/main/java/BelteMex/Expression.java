/*
 * By default an expression's value is its toString text, and it is not a literal.
 */
package BelteMex;

public interface Expression {

	default ExpressionValue getValue() {
		return new ExpressionValue(toString());
	}

	default boolean isLiteral() {
		return false;
	}
}
