/*
 * Represents a SQL function call node and renders it back to SQL text. Every constructor goes
 * through the four-argument one, which stores the name, alias, arguments and window. clone gives
 * the copy a new NodeList built from the arguments, and carries distinct and returnType across.
 * toString uses special syntax for CAST, INTERVAL, EXTRACT and NEGATE, and otherwise prints
 * name(args) with optional DISTINCT and OVER.
 */
package BelteMex;

/** A function call, with DISTINCT and a window where given. CAST keeps its type as a second, string argument. */
public class FunctionExpression extends ExpressionNode implements FunctionCall, ValueExpression {

	protected final String name;
	protected final NodeList<SqlExpression> arguments;
	protected final WindowSpec window;
	/**
	 * No constructor sets it, so it starts false; when true, toString prints DISTINCT right after
	 * the opening parenthesis.
	 */
	boolean distinct;

	@SuppressWarnings("unchecked")
	public FunctionExpression(String name, String alias, NodeList<? extends SqlValue> arguments, WindowSpec window) {
		this.name = name;
		this.alias = alias;
		// The unchecked cast lets a list of any SqlValue subtype be stored as SqlExpression
		// arguments; the elements themselves are not checked.
		this.arguments = (NodeList<SqlExpression>) arguments;
		this.window = window;
	}

	public FunctionExpression(String name, NodeList<SqlExpression> arguments) {
		this(name, null, arguments, null);
	}

	/** returnType: the java.sql.Types type the call gives, where known. */
	public FunctionExpression(String name, int returnType, NodeList<SqlExpression> arguments) {
		this(name, null, arguments, null);
		this.returnType = returnType;
	}

	/**
	 * Zero unless the returnType constructor set it; clone copies it.
	 */
	int returnType;

	public int getReturnType() {
		return returnType;
	}

	/** A copy with its own argument list. */
	@Override
	public Object clone() {
		FunctionExpression copy = new FunctionExpression(name, alias, new NodeList<SqlExpression>(arguments), window);
		copy.distinct = distinct;
		copy.returnType = returnType;
		return copy;
	}

	@Override
	public String getName() {
		return name;
	}

	public NodeList<SqlExpression> getArguments() {
		return arguments;
	}

	public WindowSpec getWindow() {
		return window;
	}

	@Override
	public String toString() {
		// The target type sits as a literal second argument, e.g. arguments [a, INT] print CAST(a
		// AS INT).
		if (name.equalsIgnoreCase("CAST") && arguments.size() == 2 && arguments.get(1) instanceof LiteralExpression) {
			return name + "(" + arguments.get(0) + " AS " + ((LiteralExpression) arguments.get(1)).value + ")";
		}
		// Unlike CAST and EXTRACT, this branch and NEGATE match only upper-case names; arguments
		// [5, DAY] print INTERVAL 5 DAY.
		if (name.equals("INTERVAL") && arguments.size() == 2 && arguments.get(1) instanceof LiteralExpression) {
			return "INTERVAL " + arguments.get(0) + " " + ((LiteralExpression) arguments.get(1)).value;
		}
		if (name.equalsIgnoreCase("EXTRACT") && arguments.size() == 2 && arguments.get(0) instanceof LiteralExpression) {
			return name + "(" + ((LiteralExpression) arguments.get(0)).value + " FROM " + arguments.get(1) + ")";
		}
		if (name.equals("NEGATE") && arguments.size() == 1) {
			SqlExpression operand = arguments.get(0);
			// Column references and calls other than a nested NEGATE print bare; anything else is
			// parenthesized, so NEGATE(NEGATE(x)) with x a column prints -(-x).
			return "-" + (operand instanceof FunctionExpression && !operand.getName().equals("NEGATE") || operand instanceof ColumnReference ? operand : "(" + operand + ")");
		}
		return name + "(" + (distinct ? "DISTINCT " : "") + arguments + ")"
				+ (window == null ? "" : " OVER (" + window + ")");
	}
}
