package BelteMex;

public class SelectStatement extends QueryExpression implements SelectQuery, QueryNode {

	boolean distinct;
	final NodeList<SqlExpression> columns = new NodeList<SqlExpression>();
	TableReference from;
	final NodeList<JoinClause> joins = new NodeList<JoinClause>();
	Condition where;
	final NodeList<SqlExpression> groupBy = new NodeList<SqlExpression>();
	Condition having;

	@Override
	public NodeList<SqlExpression> getColumns() {
		return columns;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public java.util.List<SelectExpression> getSelectItems() {
		return (java.util.List) columns;
	}

	/** With LIMIT and nothing the driver must apply first, the rows up to the limit; else -1. */
	@Override
	public int getMaxPageSize() {
		boolean plain = where == null && groupBy.isEmpty() && having == null && getOrderBy().isEmpty() && !distinct && joins.isEmpty();
		return plain && limit > 0 ? limit + Math.max(offset, 0) : -1;
	}

	public TableReference getFrom() {
		return from;
	}

	@Override
	public boolean hasJoins() {
		return !joins.isEmpty();
	}

	@Override
	public NodeList<JoinClause> getJoins() {
		return joins;
	}

	public Condition getWhere() {
		return where;
	}

	public void setWhere(Condition where) {
		this.where = where;
	}

	@Override
	public void write(SqlWriter writer) {
		writer.write(distinct ? "SELECT DISTINCT " : "SELECT ");
		for (int i = 0; i < columns.size(); i++) {
			SqlExpression column = columns.get(i);
			writer.write(i == 0 ? "" : ", ").write(column);
			if (column instanceof ExpressionNode && ((ExpressionNode) column).hasAlias()) {
				writer.write(" AS ").write(SqlWriter.quote(((ExpressionNode) column).getAlias()));
			}
		}
		if (from != null) {
			writer.write(" FROM ").write(from);
		}
		for (JoinClause join : joins) {
			writer.write(" ").write(join);
		}
		if (where != null) {
			writer.write(" WHERE ").write(where);
		}
		if (!groupBy.isEmpty()) {
			writer.write(" GROUP BY ").write(groupBy);
		}
		if (having != null) {
			writer.write(" HAVING ").write(having);
		}
		writeOrderAndLimit(writer);
	}
}
