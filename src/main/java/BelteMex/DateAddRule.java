/*
 * Turns DATE_ADD, or DATE_SUB when subtract is set, into a DATEADD call on the first argument.
 */
package BelteMex;

/** DATE_ADD(d, INTERVAL n unit) is DATEADD(unit, n, d); DATE_ADD(d, n) adds days. DateSubRule subtracts. */
class DateAddRule extends FunctionRule {

	private final boolean subtract;

	DateAddRule() {
		this("DATE_ADD", false);
	}

	DateAddRule(String name, boolean subtract) {
		super(name);
		this.subtract = subtract;
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		SqlExpression interval = argument(a, 1);
		// An INTERVAL call as the second argument gives both the amount (its first argument) and
		// the unit (its second); anything else is a day count. E.g. DATE_ADD(d, INTERVAL 3 MONTH)
		// gives DATEADD(MONTH, 3, d), and DATE_SUB(d, 5) gives DATEADD(DAY, NEGATE(5), d).
		boolean unit = interval instanceof FunctionExpression && interval.getName().equals("INTERVAL");
		SqlExpression amount = unit ? ((FunctionExpression) interval).getArguments().get(0) : interval;
		return call("DATEADD", unit ? ((FunctionExpression) interval).getArguments().get(1) : text("DAY"), subtract ? call("NEGATE", amount) : amount, a.get(0));
	}
}
