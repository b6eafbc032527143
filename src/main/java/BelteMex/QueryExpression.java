package BelteMex;

/** A query: a SELECT or a set operation, with its ORDER BY, LIMIT and OFFSET. */
public abstract class QueryExpression extends SqlStatement implements SelectableQuery, QueryNode, QueryStatement, QueryBlock {

	final NodeList<OrderByItem> orderBy = new NodeList<OrderByItem>();
	int limit = -1;
	int offset = -1;

	protected QueryExpression() {
		super(null);
	}

	public NodeList<OrderByItem> getOrderBy() {
		return orderBy;
	}

	public int getLimit() {
		return limit;
	}

	public int getOffset() {
		return offset;
	}

	/** The WHERE of a SELECT; a set operation has none. */
	public Condition getWhere() {
		return null;
	}

	public void setWhere(Predicate where) {
	}

	public void setFrom(TableReference from) {
	}

	protected void writeOrderAndLimit(SqlWriter writer) {
		if (!orderBy.isEmpty()) {
			writer.write(" ORDER BY ").write(orderBy);
		}
		if (limit >= 0) {
			writer.write(" LIMIT ").write(limit);
		}
		if (offset >= 0) {
			writer.write(" OFFSET ").write(offset);
		}
	}

	@Override
	public void setLimit(LiteralExpression limit) {
		this.limit = Integer.parseInt(limit.toString());
	}
}
