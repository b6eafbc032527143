package BelteMex;

/** TRUNCATE(x, d) is ROUND(x, d, 1): rounded toward zero. */
class TruncateRule extends FunctionRule {

	TruncateRule() {
		super("TRUNCATE");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("ROUND", argument(a, 0, "TRUNCATE"), argument(a, 1, "TRUNCATE"), new LiteralExpression(LiteralType.NUMBER, "1"));
	}
}
