package BelteMex;

/** DATE_SUB(d, INTERVAL n unit) is DATEADD(unit, -n, d); DATE_SUB(d, n) takes days. */
class DateSubRule extends FunctionRule {

	DateSubRule() {
		super("DATE_SUB");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		SqlExpression interval = argument(a, 1, "DATE_SUB");
		if (interval instanceof FunctionExpression && interval.getName().equals("INTERVAL")) {
			NodeList<SqlExpression> parts = ((FunctionExpression) interval).getArguments();
			return call("DATEADD", parts.get(1), call("NEGATE", parts.get(0)), a.get(0));
		}
		return call("DATEADD", text("DAY"), call("NEGATE", interval), a.get(0));
	}
}
