package BelteMex;

/** Drops DISTINCT from a SELECT of one table whose list holds a key column: its rows are distinct already. */
class DistinctRemovalVisitor implements SqlVisitor {

	private final QueryContext context;

	DistinctRemovalVisitor(QueryContext context) {
		this.context = context;
	}

	@Override
	public void visit(SqlStatement statement) throws Exception {
		for (SelectStatement select : QueryRewriteUtils.selects((QueryExpression) statement)) {
			if (!select.isDistinct() || select.getFrom() == null || !select.getJoins().isEmpty() || !select.getGroupBy().isEmpty()) {
				continue;
			}
			java.util.Set<String> keys = context.keyColumns(select.getFrom());
			for (SqlExpression item : select.getColumns()) {
				if (item instanceof ColumnReference && !(item instanceof WildcardExpression) && keys.contains(item.getName().toLowerCase())) {
					select.setDistinct(false);
					break;
				}
			}
		}
	}
}
