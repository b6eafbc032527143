package BelteMex;

import java.util.ArrayList;
import java.util.List;

/** What the rewrites share: the SELECTs of a query, the conditions of a WHERE, the join tree. */
final class QueryRewriteUtils {

	private QueryRewriteUtils() {
	}

	static List<SelectStatement> selects(QueryExpression query) {
		List<SelectStatement> selects = new ArrayList<SelectStatement>();
		if (query instanceof SetOperation) {
			selects.addAll(selects(((SetOperation) query).getLeft()));
			selects.addAll(selects(((SetOperation) query).getRight()));
		} else if (query instanceof SelectStatement) {
			selects.add((SelectStatement) query);
		}
		return selects;
	}

	/** The conditions an AND chain joins, left to right. */
	static List<Condition> conjuncts(Condition condition) {
		List<Condition> conjuncts = new ArrayList<Condition>();
		if (condition instanceof LogicalCondition && ((LogicalCondition) condition).getOperator() == LogicalOperator.And) {
			conjuncts.addAll(conjuncts((Condition) ((LogicalCondition) condition).getLeft()));
			conjuncts.addAll(conjuncts((Condition) ((LogicalCondition) condition).getRight()));
		} else if (condition != null) {
			conjuncts.add(condition);
		}
		return conjuncts;
	}

	/** The conditions joined by AND, left to right; null for none. */
	static Condition and(List<? extends Condition> conditions) {
		Condition result = null;
		for (Condition condition : conditions) {
			result = result == null ? condition : new LogicalCondition(result, LogicalOperator.And, condition);
		}
		return result;
	}

	/** The nodes an expression is made of. */
	static List<SqlExpression> children(SqlExpression expression) {
		List<SqlExpression> children = new ArrayList<SqlExpression>();
		if (expression instanceof FunctionExpression) {
			children.addAll(((FunctionExpression) expression).getArguments());
		} else if (expression instanceof ComparisonCondition) {
			children.add(((ComparisonCondition) expression).getLeft());
			children.add(((ComparisonCondition) expression).getRight());
		} else if (expression instanceof LogicalCondition) {
			children.add(((LogicalCondition) expression).getLeft());
			children.add(((LogicalCondition) expression).getRight());
		} else if (expression instanceof UnaryCondition) {
			children.add(((UnaryCondition) expression).getOperand());
		} else if (expression instanceof NodeList) {
			for (Object item : (NodeList<?>) expression) {
				children.add((SqlExpression) item);
			}
		}
		return children;
	}

	/** The queries of the sub-selects in an expression. */
	static void subqueries(SqlExpression expression, List<QueryExpression> out) {
		if (expression instanceof SubqueryExpression) {
			out.add(((SubqueryExpression) expression).getQuery());
		}
		for (SqlExpression child : children(expression)) {
			subqueries(child, out);
		}
	}

	/**
	 * Splits a WHERE into the comparisons of a column of one table with a column of another (a.x = b.y) and the
	 * other conditions.
	 */
	static void splitConditions(Condition where, NodeList<ComparisonPredicate> comparisons, NodeList<Predicate> others) {
		for (Condition condition : conjuncts(where)) {
			if (condition instanceof ComparisonCondition && !(condition instanceof InSubqueryCondition)
					&& ((ComparisonCondition) condition).getOperator() == ComparisonOperator.EQUAL && joins((ComparisonCondition) condition)) {
				comparisons.add((ComparisonCondition) condition);
			} else {
				others.add(condition);
			}
		}
	}

	private static boolean joins(ComparisonCondition comparison) {
		if (!(comparison.getLeft() instanceof ColumnReference) || !(comparison.getRight() instanceof ColumnReference)) {
			return false;
		}
		TableReference left = ((ColumnReference) comparison.getLeft()).getTable();
		TableReference right = ((ColumnReference) comparison.getRight()).getTable();
		return left != null && right != null && !left.getName().equalsIgnoreCase(right.getName());
	}

	/** a AND b; either alone where the other is null. */
	static Condition combine(Predicate a, Predicate b) {
		return a == null ? (Condition) b : b == null ? (Condition) a : new LogicalCondition(a, LogicalOperator.And, b);
	}

	/** The join tree: left, joined by right on the condition. */
	static TableReference joinTables(TableReference left, TableReference right, JoinType type, boolean natural, boolean lateral,
			Predicate condition) {
		return TableReference.builder(null, null, null).join(new JoinClause(type, right, condition, null, null)).nestedTable(left).build();
	}
}
