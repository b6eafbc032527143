package BelteMex;

/** CONVERT(x, type) is CAST(x AS type). */
class ConvertRule extends FunctionRule {

	ConvertRule() {
		super("CONVERT");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("CAST", argument(a, 0), text(CastRule.type(word(argument(a, 1)))));
	}
}
