package BelteMex;

final class ConditionConstants {

	/** Stands for the query's whole WHERE: the driver filters the rows with it as well. */
	static final Object DEFAULT = new Object();
}
