package BelteMex;

public class SubqueryExpression extends ExpressionNode {

	protected final QueryExpression query;

	public SubqueryExpression(QueryExpression query) {
		this.query = query;
	}

	public QueryExpression getQuery() {
		return query;
	}

	@Override
	public String toString() {
		return "(" + query + ")";
	}
}
