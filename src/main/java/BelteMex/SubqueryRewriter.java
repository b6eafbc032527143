package BelteMex;

/**
 * Moves a function into the sub-select it takes: f((SELECT e FROM ...)) becomes (SELECT f(e) FROM ...), which the
 * engine evaluates once per query. A sub-select of another form is left as it is.
 */
class SubqueryRewriter {

	private Object expression;

	void setExpression(Object expression) {
		this.expression = expression;
	}

	Operand rewrite() throws Exception {
		if (!(expression instanceof FunctionExpression)) {
			return (Operand) expression;
		}
		FunctionExpression function = (FunctionExpression) expression;
		NodeList<SqlExpression> arguments = function.getArguments();
		if (arguments.size() != 1 || !(arguments.get(0) instanceof ScalarSubquery)
				|| !(((ScalarSubquery) arguments.get(0)).getQuery() instanceof SelectStatement)) {
			return function;
		}
		SelectStatement select = (SelectStatement) ((SelectStatement) ((ScalarSubquery) arguments.get(0)).getQuery()).clone();
		if (select.getColumns().size() != 1) {
			throw new CatalogException("A sub-select used as a value must select one column: " + select);
		}
		if (!select.getGroupBy().isEmpty() || AggregateFunctions.isAggregate(function)) {
			return function;
		}
		FunctionExpression moved = (FunctionExpression) function.clone();
		moved.alias = null;
		moved.getArguments().set(0, select.getColumns().get(0));
		select.getColumns().set(0, moved);
		return new ScalarSubquery(select);
	}
}
