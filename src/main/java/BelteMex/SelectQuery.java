package BelteMex;

public interface SelectQuery extends Query {

	/** The page size the query asks for, or -1. */
	int getMaxPageSize();

	Condition getWhere();

	void setWhere(Condition where);
}
