package BelteMex;

final class SqlCapabilities {

	/** The conditions the provider takes in queries. */
	static final String DEFAULT_CRITERIA = "=,<>,<,<=,>,>=,LIKE,IN,NOT IN,IS NULL,IS NOT NULL,AND,OR,NOT";
}
