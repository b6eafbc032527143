/*
 * Joins two queries with a set operator, and is built left-nested by SqlParser.parseQuery. write
 * prints both sides, then calls writeOrderAndLimit for the clauses stored on the operation itself.
 */
package BelteMex;

/** left UNION [ALL] | INTERSECT | EXCEPT right. */
public class SetOperation extends QueryExpression implements CompoundStatement, CompoundQuery, UnionQuery {

	private final QueryExpression left;
	private final String operator;
	private final QueryExpression right;

	public SetOperation(QueryExpression left, String operator, QueryExpression right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public QueryExpression getLeft() {
		return left;
	}

	public String getOperator() {
		return operator;
	}

	public QueryExpression getRight() {
		return right;
	}

	@Override
	public void write(SqlWriter writer) {
		writer.write(operand(left)).write(" " + operator + " ").write(operand(right));
		writeOrderAndLimit(writer);
	}

	// A side with its own ORDER BY or LIMIT keeps its parentheses.
	private static String operand(QueryExpression q) {
		// A limit or offset below 0 means unset, so only a side with neither and an empty orderBy
		// prints bare; a side with limit 5 prints as (...).
		return q.orderBy.isEmpty() && q.limit < 0 && q.offset < 0 ? q.toString() : "(" + q + ")";
	}

	@Override
	public java.util.List getSelectItems() {
		// The column list is the left operand's, as SQL takes a set operation's column names from
		// its first query.
		return left.getSelectItems();
	}
}
