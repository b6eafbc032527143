package BelteMex;

/** A rule of RowNumberRewriter: a MySQL function (without a window) rewritten into what the engine evaluates. */
abstract class FunctionRule implements RewriteRule {

	private final String name;

	FunctionRule(String name) {
		this.name = name;
	}

	@Override
	public boolean matches(SqlExpression expression) {
		return expression instanceof FunctionExpression && ((FunctionExpression) expression).getWindow() == null
				&& name.equalsIgnoreCase(expression.getName());
	}

	@Override
	public SqlExpression apply(SqlExpression expression) throws Exception {
		return apply(((FunctionExpression) expression).getArguments());
	}

	abstract SqlExpression apply(NodeList<SqlExpression> arguments) throws Exception;

	static FunctionExpression call(String name, SqlExpression... arguments) {
		return new FunctionExpression(name, new NodeList<SqlExpression>(java.util.List.of(arguments)));
	}

	static LiteralExpression text(String value) {
		return new LiteralExpression(LiteralType.STRING, value);
	}

	/** The text of a literal or a name (a unit, a type); else null. */
	static String word(SqlExpression expression) {
		return expression instanceof LiteralExpression ? ((LiteralExpression) expression).value
				: expression instanceof ColumnReference && ((ColumnReference) expression).getTable() == null ? expression.getName() : null;
	}

	/** The argument at index, or a call that the engine refuses with the count given. */
	SqlExpression argument(NodeList<SqlExpression> arguments, int index) throws CatalogException {
		if (index >= arguments.size()) {
			throw new CatalogException("Too few arguments for " + name + ".");
		}
		return arguments.get(index);
	}
}
