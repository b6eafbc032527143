package BelteMex;

/** left [NOT] IN (SELECT ...). */
public class InSubqueryCondition extends ComparisonCondition {

	public InSubqueryCondition(SqlExpression left, boolean not, QueryExpression subquery) {
		super(left, not ? ComparisonOperator.NOT_IN : ComparisonOperator.IN, new SubqueryExpression(subquery));
	}

	public QueryExpression getSubquery() {
		return ((SubqueryExpression) right).getQuery();
	}

	public SqlExpression getLeftOperand() {
		return left;
	}
}
