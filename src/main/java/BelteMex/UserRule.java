package BelteMex;

/** USER() is SUSER_NAME(), the user of the connection. */
class UserRule extends FunctionRule {

	UserRule() {
		super("USER");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("SUSER_NAME");
	}
}
