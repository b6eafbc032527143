/*
 * Declares what code that pages or rewrites a select works with: its FROM and main table, joins,
 * group items, order items, limit and offset. It also says whether the select must be nested, and
 * gives setters that replace each clause.
 */
package BelteMex;

public interface SelectQuery extends Query, QueryBlock {

	/** The page size the query asks for, or -1. */
	int getMaxPageSize();

	TableReference getFromTable();

	TableReference getMainTable();

	NodeList<JoinClause> getJoins();

	java.util.List<SqlExpression> getGroupBy();

	java.util.List<SqlExpression> getGroupItems();

	java.util.List<OrderByItem> getOrderItems();

	int getLimit();

	int getOffset();

	boolean needsNesting();

	/**
	 * Redeclared here so that a copy can be made through this interface without casting.
	 */
	Object clone();

	void setFrom(TableReference table);

	void setWhere(Condition where);

	void setHaving(Condition having);

	void setDistinct(boolean distinct);

	void setGroupBy(java.util.List<SqlExpression> items);

	void setGroupItems(java.util.List<SqlExpression> items, boolean rollup);

	@SuppressWarnings("rawtypes")
	void setSelectItems(java.util.List items);

	void setOrderBy(OrderBy items);

	void setOffset(RowLimit offset);

	void setLimitClause(RowLimit limit);
}
