package BelteMex;

/** IFNULL(a, b) is COALESCE(a, b). */
class IfNullRule extends FunctionRule {

	IfNullRule() {
		super("IFNULL");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("COALESCE", argument(a, 0), argument(a, 1));
	}
}
