/*
 * Rewrites DAYNAME into DATENAME over the WEEKDAY part of its first argument.
 */
package BelteMex;

/** DAYNAME(d) is DATENAME(WEEKDAY, d). */
class DayNameRule extends FunctionRule {

	DayNameRule() {
		super("DAYNAME");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("DATENAME", text("WEEKDAY"), argument(a, 0));
	}
}
