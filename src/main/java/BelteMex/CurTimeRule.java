package BelteMex;

/** CURTIME() is the time of SYSDATETIME(). */
class CurTimeRule extends FunctionRule {

	CurTimeRule() {
		super("CURTIME");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("CAST", call("SYSDATETIME"), text("TIME"));
	}
}
