/*
 * LiteralExpression subtype whose constructor only forwards type and text.
 */
package BelteMex;

public class SqlConstant extends LiteralExpression {

	public SqlConstant(LiteralType type, String value) {
		super(type, value);
	}
}
