/*
 * FunctionExpression built from a name and arguments; the alias constructor passes a null window.
 */
package BelteMex;

public class SqlFunctionCall extends FunctionExpression {

	public SqlFunctionCall(String name, String alias, NodeList<SqlExpression> arguments) {
		super(name, alias, arguments, null);
	}

	public SqlFunctionCall(String name, NodeList<SqlExpression> arguments) {
		super(name, arguments);
	}
}
