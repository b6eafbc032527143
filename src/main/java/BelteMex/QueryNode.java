package BelteMex;

/** A query as a sub-select: its select list and its LIMIT. */
public interface QueryNode {

	java.util.List getSelectItems();

	void setLimit(LiteralExpression limit);
}
