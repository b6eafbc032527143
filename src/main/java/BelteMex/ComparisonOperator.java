/*
 * The comparison operators, each with the SQL text it prints as; ComparisonCondition.toString
 * writes that text between its two sides.
 */
package BelteMex;

public enum ComparisonOperator {
	EQUAL("="), NOT_EQUAL("<>"), BIGGER(">"), BIGGER_EQUAL(">="), SMALLER("<"), SMALLER_EQUAL("<="),
	LIKE("LIKE"), NOT_LIKE("NOT LIKE"), IN("IN"), NOT_IN("NOT IN"), IS("IS"), IS_NOT("IS NOT"),
	IS_DISTINCT_FROM("IS DISTINCT FROM"), IS_NOT_DISTINCT_FROM("IS NOT DISTINCT FROM");

	final String sql;

	ComparisonOperator(String sql) {
		this.sql = sql;
	}

	/** The operator written as this symbol, or null; != stands for <>. */
	static ComparisonOperator ofSymbol(String symbol) {
		for (ComparisonOperator op : values()) {
			// Only EQUAL through SMALLER_EQUAL can match, so ofSymbol("LIKE") is null and a new
			// symbol operator must be declared before LIKE; "!=" is turned into "<>" before the
			// compare.
			if (op.ordinal() <= SMALLER_EQUAL.ordinal() && op.sql.equals(symbol.equals("!=") ? "<>" : symbol)) {
				return op;
			}
		}
		return null;
	}
}
