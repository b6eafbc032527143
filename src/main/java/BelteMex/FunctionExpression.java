package BelteMex;

/** A function call, with DISTINCT and a window where given. CAST keeps its type as a second, string argument. */
public class FunctionExpression extends ExpressionNode {

	protected final String name;
	protected final NodeList<SqlExpression> arguments;
	protected final WindowSpec window;
	boolean distinct;

	public FunctionExpression(String name, String alias, NodeList<SqlExpression> arguments, WindowSpec window) {
		this.name = name;
		this.alias = alias;
		this.arguments = arguments;
		this.window = window;
	}

	public FunctionExpression(String name, NodeList<SqlExpression> arguments) {
		this(name, null, arguments, null);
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
		if (name.equalsIgnoreCase("CAST") && arguments.size() == 2 && arguments.get(1) instanceof LiteralExpression) {
			return name + "(" + arguments.get(0) + " AS " + ((LiteralExpression) arguments.get(1)).value + ")";
		}
		return name + "(" + (distinct ? "DISTINCT " : "") + arguments + ")"
				+ (window == null ? "" : " OVER (" + window + ")");
	}
}
