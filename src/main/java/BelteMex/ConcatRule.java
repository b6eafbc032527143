package BelteMex;

/** CONCAT(a, b, c, ...) is CONCAT(CONCAT(a, b), c) ...: the engine joins two texts at a time. */
class ConcatRule extends FunctionRule {

	ConcatRule() {
		super("CONCAT");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		SqlExpression result = argument(a, 0);
		for (int i = 1; i < a.size(); i++) {
			result = call("CONCAT", result, a.get(i));
		}
		return a.size() == 1 ? call("CONCAT", result, text("")) : result;
	}
}
