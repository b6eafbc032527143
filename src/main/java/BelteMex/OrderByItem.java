/*
 * Holds one ORDER BY item immutably and renders it back to SQL text.
 */
package BelteMex;

/** expression [ASC | DESC] [NULLS FIRST | NULLS LAST]. */
public class OrderByItem {

	private final SqlExpression expression;
	private final SortDirection direction;
	private final boolean nullsFirst;
	/**
	 * True only when the query wrote NULLS FIRST or NULLS LAST; otherwise toString leaves the
	 * clause out and nullsFirst has no visible effect.
	 */
	private final boolean nullsGiven;

	public OrderByItem(SqlExpression expression, SortDirection direction, boolean nullsFirst, boolean nullsGiven) {
		this.expression = expression;
		this.direction = direction;
		this.nullsFirst = nullsFirst;
		this.nullsGiven = nullsGiven;
	}

	public SqlExpression getExpression() {
		return expression;
	}

	public String getColumnName() {
		// Delegates to the expression, so the result depends on the expression kind.
		return expression.getName();
	}

	public SortDirection getDirection() {
		return direction;
	}

	public boolean isNullsFirst() {
		return nullsFirst;
	}

	@Override
	public String toString() {
		// ASC is never printed: x with Desc and nullsGiven false renders as "x DESC", and x with
		// Asc, nullsGiven and nullsFirst true as "x NULLS FIRST".
		return expression + (direction == SortDirection.Desc ? " DESC" : "")
				+ (nullsGiven ? (nullsFirst ? " NULLS FIRST" : " NULLS LAST") : "");
	}

	/** The same ordering, of another expression. */
	OrderByItem with(SqlExpression expression) {
		return new OrderByItem(expression, direction, nullsFirst, nullsGiven);
	}
}
