package BelteMex;

/** TRUNCATE(x, d) is ROUND(x, d, 1): rounded toward zero. */
class TruncateRule extends FunctionRule {

	TruncateRule() {
		super("TRUNCATE");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("ROUND", argument(a, 0), argument(a, 1), new LiteralExpression(LiteralType.NUMBER, "1"));
	}
}
