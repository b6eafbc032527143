package BelteMex;

public class SubqueryExpression extends ExpressionNode {

	protected final QueryExpression query;

	public SubqueryExpression(QueryExpression query) {
		this.query = query;
	}

	/** The query, as the type the caller takes it for (a SELECT where it is one). */
	@SuppressWarnings("unchecked")
	public <T extends QueryExpression> T getQuery() {
		return (T) query;
	}

	@Override
	public String toString() {
		return "(" + query + ")";
	}
}
