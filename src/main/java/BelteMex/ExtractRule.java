package BelteMex;

/** EXTRACT(unit FROM d) is DATEPART(unit, d). */
class ExtractRule extends FunctionRule {

	ExtractRule() {
		super("EXTRACT");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("DATEPART", text(word(argument(a, 0))), argument(a, 1));
	}
}
