package BelteMex;

/** The GROUP BY of a query. */
public class GroupByClause implements QueryElement {

	final NodeList<SqlExpression> items;

	GroupByClause(NodeList<SqlExpression> items) {
		this.items = items;
	}
}
