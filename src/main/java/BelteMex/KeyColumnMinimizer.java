package BelteMex;

import java.util.ArrayList;
import java.util.List;

/** In a SELECT of one table, key IS NOT NULL holds for every row and goes; key IS NULL holds for none and becomes 1 = 0. */
class KeyColumnMinimizer {

	private final QueryContext context;

	KeyColumnMinimizer(QueryContext context) {
		this.context = context;
	}

	void apply(SqlQuery query) throws Exception {
		for (SelectStatement select : QueryRewriteUtils.selects((QueryExpression) query.getStatement())) {
			if (select.getFrom() == null || !select.getJoins().isEmpty() || select.getWhere() == null) {
				continue;
			}
			List<Condition> conjuncts = QueryRewriteUtils.conjuncts(select.getWhere());
			if (conjuncts.stream().noneMatch(KeyColumnMinimizer::isNullTest)) {
				continue;
			}
			java.util.Set<String> keys = context.keyColumns(select.getFrom());
			List<Condition> kept = new ArrayList<Condition>();
			boolean changed = false;
			for (Condition condition : conjuncts) {
				if (isNullTest(condition) && keys.contains(((ComparisonCondition) condition).getLeft().getName().toLowerCase())) {
					changed = true;
					if (((ComparisonCondition) condition).getOperator() == ComparisonOperator.IS) {
						kept.add(new ComparisonCondition(new LiteralExpression(LiteralType.NUMBER, "1"), ComparisonOperator.EQUAL,
								new LiteralExpression(LiteralType.NUMBER, "0")));
					}
				} else {
					kept.add(condition);
				}
			}
			if (changed) {
				select.setWhere(QueryRewriteUtils.and(kept));
			}
		}
	}

	/** column IS [NOT] NULL. */
	private static boolean isNullTest(Condition condition) {
		ComparisonOperator operator = condition instanceof ComparisonCondition ? ((ComparisonCondition) condition).getOperator() : null;
		return (operator == ComparisonOperator.IS || operator == ComparisonOperator.IS_NOT) && ((ComparisonCondition) condition).getLeft() instanceof ColumnReference;
	}
}
