/*
 * A named SQL call expression that exposes its arguments and window and can be cloned.
 */
package BelteMex;

public interface FunctionCall extends NamedExpression, SqlExpression {

	NodeList<SqlExpression> getArguments();

	WindowSpec getWindow();

	Object clone();
}
