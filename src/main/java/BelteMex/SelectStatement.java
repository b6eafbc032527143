/*
 * A parsed SELECT made of its select list, FROM table, joins, WHERE, GROUP BY and HAVING, plus the
 * order, limit and offset it inherits; write turns them back into SQL text in clause order. The
 * list fields are final and are changed in place, so replacing a list means clearing it and adding
 * the new items. setOffset and setLimitClause store -1 for a missing clause, and getMaxPageSize
 * and needsNesting test for that value.
 */
package BelteMex;

public class SelectStatement extends QueryExpression implements SelectQuery, SelectCommand, QueryNode {

	boolean distinct;
	/**
	 * Final: setColumns and clone fill this list rather than replace it, so any reference held to
	 * it stays current.
	 */
	final NodeList<SelectExpression> columns = new NodeList<SelectExpression>();
	TableReference from;
	final NodeList<JoinClause> joins = new NodeList<JoinClause>();
	Condition where;
	final NodeList<SqlExpression> groupBy = new NodeList<SqlExpression>();
	Condition having;

	@Override
	public NodeList<SelectExpression> getColumns() {
		return columns;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public java.util.List<SelectExpression> getSelectItems() {
		// Returns the same list through a raw cast, so changes made through it change columns.
		return (java.util.List) columns;
	}

	/** With LIMIT and nothing the driver must apply first, the rows up to the limit; else -1. */
	@Override
	public int getMaxPageSize() {
		// Filtering, grouping, ordering, DISTINCT or a join all change which rows count, so the
		// page size is only known without them.
		boolean plain = where == null && groupBy.isEmpty() && having == null && getOrderBy().isEmpty() && !distinct && joins.isEmpty();
		// An offset of -1 counts as 0: LIMIT 10 gives 10, LIMIT 10 OFFSET 5 gives 15, and LIMIT 0
		// or no limit gives -1.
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
			// The comma goes before each column except the first.
			writer.write(i == 0 ? "" : ", ").write(column);
			// Only expression nodes carry an alias, written quoted by SqlWriter.quote.
			if (column instanceof ExpressionNode && ((ExpressionNode) column).hasAlias()) {
				writer.write(" AS ").write(SqlWriter.quote(((ExpressionNode) column).getAlias()));
			}
		}
		// FROM is left out when there is no table, as in SELECT 1.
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
		// ORDER BY, LIMIT and OFFSET come last, written by the inherited writeOrderAndLimit.
		writeOrderAndLimit(writer);
	}

	@Override
	public TableReference getFromTable() {
		return from;
	}

	@Override
	public TableReference getMainTable() {
		return from;
	}

	/** FROM a table and the joins it carries (a rewritten join tree), flattened into FROM and JOIN. */
	@Override
	public void setFrom(TableReference table) {
		// Joins held from before are dropped, so only the new table's joins remain.
		joins.clear();
		// Each level with both a nested table and a join gives its join, put at the front so the
		// innermost comes first. E.g. C nesting B nesting A, with joins jC and jB, gives FROM A,
		// then jB, then jC.
		while (table != null && table.getNestedTable() != null && table.getJoin() != null) {
			joins.add(0, table.getJoin());
			table = table.getNestedTable();
		}
		from = table;
	}

	@Override
	public void setWhere(Predicate where) {
		// A Predicate that is not a Condition throws ClassCastException.
		this.where = (Condition) where;
	}

	@Override
	public void setHaving(Condition having) {
		this.having = having;
	}

	@Override
	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	public boolean isDistinct() {
		return distinct;
	}

	@Override
	public NodeList<SqlExpression> getGroupBy() {
		return groupBy;
	}

	@Override
	public NodeList<SqlExpression> getGroupItems() {
		// The same list as getGroupBy.
		return groupBy;
	}

	@Override
	public void setGroupBy(java.util.List<SqlExpression> items) {
		setGroupItems(items, false);
	}

	@Override
	public void setGroupItems(java.util.List<SqlExpression> items, boolean rollup) {
		// Passing groupBy itself leaves it as it is, since clearing first would empty the list
		// being copied; a null list clears the grouping.
		if (items != groupBy) {
			groupBy.clear();
			if (items != null) {
				groupBy.addAll(items);
			}
		}
	}

	public Condition getHaving() {
		return having;
	}

	public java.util.List<SelectExpression> getItems() {
		return getSelectItems();
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setSelectItems(java.util.List items) {
		setColumns(items);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setColumns(java.util.List items) {
		if (items != columns) {
			// Copied first, because items may be a view of columns itself (such as a subList) that
			// clear would empty; items must not be null.
			java.util.List copy = new java.util.ArrayList(items);
			columns.clear();
			columns.addAll(copy);
		}
	}

	@Override
	public NodeList<OrderByItem> getOrderItems() {
		return orderBy;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setOrderBy(SqlList items) {
		if (items != orderBy) {
			// Copied before clearing, for the same reason as in setColumns.
			java.util.List copy = new java.util.ArrayList(items);
			orderBy.clear();
			orderBy.addAll(copy);
		}
	}

	@Override
	public void setOrderBy(OrderBy items) {
		orderBy.clear();
	}

	@Override
	public void setOffset(RowLimit offset) {
		// A null clause gives -1, which needsNesting and getMaxPageSize read as no offset.
		this.offset = offset == null ? -1 : offset.getValue();
	}

	@Override
	public void setLimitClause(RowLimit limit) {
		// A null clause gives -1, which needsNesting and getMaxPageSize read as no limit.
		this.limit = limit == null ? -1 : limit.getValue();
	}

	/** DISTINCT, GROUP BY or HAVING with LIMIT or OFFSET: the paging must count the rows they give. */
	@Override
	public boolean needsNesting() {
		// SELECT DISTINCT a FROM t LIMIT 5 gives true; a plain LIMIT, or DISTINCT with no limit or
		// offset, gives false. LIMIT 0 and OFFSET 0 count as present.
		return (distinct || !groupBy.isEmpty() || having != null) && (limit >= 0 || offset >= 0);
	}

	/** A copy with its own lists. */
	@Override
	public Object clone() {
		SelectStatement copy = new SelectStatement();
		// The inherited copy runs first, and the fields below are then set on the new object.
		copy.copyFrom(this);
		copy.distinct = distinct;
		// The lists are new, but they hold the same expression, table and join objects, so
		// changing one of those objects shows in both statements.
		copy.columns.addAll(columns);
		copy.from = from;
		copy.joins.addAll(joins);
		copy.where = where;
		copy.groupBy.addAll(groupBy);
		copy.having = having;
		copy.orderBy.addAll(orderBy);
		copy.limit = limit;
		copy.offset = offset;
		return copy;
	}
}
