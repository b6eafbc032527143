package BelteMex;

/** LENGTH(s), its length in bytes, is DATALENGTH(s). */
class LengthRule extends FunctionRule {

	LengthRule() {
		super("LENGTH");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("DATALENGTH", argument(a, 0));
	}
}
