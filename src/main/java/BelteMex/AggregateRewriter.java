package BelteMex;

/** An alias of a function in the select list stands for the function itself. */
final class AggregateRewriter {

	private AggregateRewriter() {
	}

	static Expression rewrite(ColumnReference column, Expression function, AggregateContext aggregates) {
		for (SelectExpression item : aggregates.context.getSelect().getItems()) {
			if (item instanceof FunctionExpression && column.getAlias().equalsIgnoreCase(item.getAlias())) {
				FunctionExpression copy = (FunctionExpression) ((FunctionExpression) item).clone();
				copy.alias = null;
				return copy;
			}
		}
		return column;
	}
}
