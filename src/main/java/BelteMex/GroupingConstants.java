package BelteMex;

final class GroupingConstants {

	/** A grouping of no columns: the rows are grouped in the driver, none by the API. */
	static final Object EMPTY_GROUPING = new NodeList<SqlExpression>();
}
