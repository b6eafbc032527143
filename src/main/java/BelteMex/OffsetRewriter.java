package BelteMex;

/**
 * GROUP BY n becomes the n-th item of the select list; in a SELECT of one table, an ORDER BY column goes through
 * ColumnRefResolver: an alias becomes what it names, a column is qualified by the table.
 */
class OffsetRewriter {

	private final QueryContext context;

	OffsetRewriter(SchemaProvider schema) {
		this.context = (QueryContext) schema;
	}

	void rewrite(SqlQuery query) throws Exception {
		for (SelectStatement select : QueryRewriteUtils.selects((QueryExpression) query.getStatement())) {
			NodeList<SqlExpression> groupBy = select.getGroupBy();
			for (int i = 0; i < groupBy.size(); i++) {
				if (groupBy.get(i) instanceof LiteralExpression && ((LiteralExpression) groupBy.get(i)).type == LiteralType.NUMBER) {
					int position = Integer.parseInt(((LiteralExpression) groupBy.get(i)).value);
					if (position < 1 || position > select.getColumns().size()) {
						throw new CatalogException("GROUP BY " + position + " names no item of the select list.");
					}
					ExpressionNode item = (ExpressionNode) ((ExpressionNode) select.getColumns().get(position - 1)).clone();
					item.alias = null;
					groupBy.set(i, item);
				}
			}
			if (select.getFrom() == null || !select.getJoins().isEmpty()) {
				continue;
			}
			context.select = select;
			if (context.getBaseTableName() == null) {
				continue;
			}
			ColumnRefResolver resolver = new ColumnRefResolver(context);
			NodeList<OrderByItem> orderBy = select.getOrderBy();
			for (int i = 0; i < orderBy.size(); i++) {
				SqlExpression expression = orderBy.get(i).getExpression();
				if (expression instanceof ColumnReference && ((ColumnReference) expression).getTable() == null) {
					// the name it is ordered by is the alias it may stand for
					ColumnReference named = (ColumnReference) ((ColumnReference) expression).clone();
					named.alias = named.getName();
					if (resolver.accepts(named, null)) {
						orderBy.set(i, orderBy.get(i).with((SqlExpression) resolver.rewrite(named, null)));
					}
				}
			}
		}
	}
}
