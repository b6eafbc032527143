/*
 * A LiteralExpression subclass whose constructor only forwards the literal type and text.
 */
package BelteMex;

class TypeLiteral extends LiteralExpression {

	TypeLiteral(LiteralType type, String value) {
		super(type, value);
	}
}
