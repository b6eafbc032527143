package BelteMex;

/** DATE_ADD(d, INTERVAL n unit) is DATEADD(unit, n, d); DATE_ADD(d, n) adds days. */
class DateAddRule extends FunctionRule {

	DateAddRule() {
		super("DATE_ADD");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		SqlExpression interval = argument(a, 1, "DATE_ADD");
		if (interval instanceof FunctionExpression && interval.getName().equals("INTERVAL")) {
			NodeList<SqlExpression> parts = ((FunctionExpression) interval).getArguments();
			return call("DATEADD", parts.get(1), parts.get(0), a.get(0));
		}
		return call("DATEADD", text("DAY"), interval, a.get(0));
	}
}
