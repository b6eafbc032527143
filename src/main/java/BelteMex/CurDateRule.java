package BelteMex;

/** CURDATE() is the date of SYSDATETIME(). */
class CurDateRule extends FunctionRule {

	CurDateRule() {
		super("CURDATE");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("CAST", call("SYSDATETIME"), text("DATE"));
	}
}
