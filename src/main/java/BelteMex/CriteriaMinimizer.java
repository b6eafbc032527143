package BelteMex;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops a condition of an AND chain that repeats an earlier one. Column names match ignoring case unless the
 * engine runs CaseSensitive; values always match exactly.
 */
class CriteriaMinimizer {

	private final boolean caseSensitive;

	CriteriaMinimizer(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	void minimize(SqlQuery query) {
		for (SelectStatement select : QueryRewriteUtils.selects((QueryExpression) query.getStatement())) {
			List<Condition> conditions = QueryRewriteUtils.conjuncts(select.getWhere());
			List<String> seen = new ArrayList<String>();
			List<Condition> kept = new ArrayList<Condition>();
			for (Condition condition : conditions) {
				String key = key(condition);
				if (!seen.contains(key)) {
					seen.add(key);
					kept.add(condition);
				}
			}
			if (kept.size() < conditions.size()) {
				select.setWhere(QueryRewriteUtils.and(kept));
			}
		}
	}

	private String key(SqlExpression expression) {
		if (expression instanceof ColumnReference) {
			return caseSensitive ? expression.toString() : expression.toString().toLowerCase();
		}
		if (expression instanceof ComparisonCondition) {
			ComparisonCondition comparison = (ComparisonCondition) expression;
			return key(comparison.getLeft()) + " " + comparison.getOperator() + " " + key(comparison.getRight());
		}
		return expression.toString();
	}
}
