package BelteMex;

import java.util.List;

/** A statement as the query builders see it: its select items, its WHERE. */
public interface Query {

	List<SelectExpression> getSelectItems();

	Condition getWhere();

	/** The select list, as written. */
	default NodeList<SelectExpression> getColumns() {
		return new NodeList<SelectExpression>();
	}
}
