package BelteMex;

/** DATEDIFF(a, b), the days from b to a, is DATEDIFF(DAY, b, a). */
class DateDiffRule extends FunctionRule {

	DateDiffRule() {
		super("DATEDIFF");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return a.size() == 2 ? call("DATEDIFF", text("DAY"), a.get(1), a.get(0)) : call("DATEDIFF", a.toArray(new SqlExpression[0]));
	}
}
