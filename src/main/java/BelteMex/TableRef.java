package BelteMex;

public interface TableRef {

	String getName();

	/** The COUNT the API answers for this table, where the query planner pushed one. */
	AggregateSpec getCount();
}
