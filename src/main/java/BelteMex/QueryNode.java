package BelteMex;

import java.util.List;

/** A query as the planner and a sub-select see it: its joins, its select list and its LIMIT. */
public interface QueryNode {

	default boolean hasJoins() {
		return false;
	}

	default List<JoinClause> getJoins() {
		return new NodeList<JoinClause>();
	}

	List getSelectItems();

	void setLimit(LiteralExpression limit);
}
