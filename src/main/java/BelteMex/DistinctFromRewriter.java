package BelteMex;

/**
 * a IS NOT DISTINCT FROM b becomes (a IS NULL AND b IS NULL) OR (a IS NOT NULL AND b IS NOT NULL AND a = b), which is
 * never unknown; a IS DISTINCT FROM b becomes NOT of it.
 */
class DistinctFromRewriter extends ExpressionRewriter {

	void rewrite(SqlQuery query) throws Exception {
		rewriteQuery(query);
	}

	@Override
	protected Predicate rewritePredicate(Predicate predicate) throws Exception {
		predicate = super.rewritePredicate(predicate);
		if (!(predicate instanceof ComparisonCondition)) {
			return predicate;
		}
		ComparisonCondition comparison = (ComparisonCondition) predicate;
		ComparisonOperator operator = comparison.getOperator();
		if (operator != ComparisonOperator.IS_DISTINCT_FROM && operator != ComparisonOperator.IS_NOT_DISTINCT_FROM) {
			return predicate;
		}
		SqlExpression a = comparison.getLeft();
		SqlExpression b = comparison.getRight();
		LiteralExpression nothing = new LiteralExpression(LiteralType.NULL, null);
		Condition bothNull = new LogicalCondition(new ComparisonCondition(a, ComparisonOperator.IS, nothing), LogicalOperator.And,
				new ComparisonCondition(b, ComparisonOperator.IS, nothing));
		Condition sameValue = new LogicalCondition(new LogicalCondition(new ComparisonCondition(a, ComparisonOperator.IS_NOT, nothing),
				LogicalOperator.And, new ComparisonCondition(b, ComparisonOperator.IS_NOT, nothing)), LogicalOperator.And,
				new ComparisonCondition(a, ComparisonOperator.EQUAL, b));
		Condition same = new LogicalCondition(bothNull, LogicalOperator.Or, sameValue);
		return operator == ComparisonOperator.IS_NOT_DISTINCT_FROM ? same : new UnaryCondition(same);
	}
}
