/*
 * Rewrites one-argument ROUND by adding a literal 0 as the second argument; any other argument
 * count is rebuilt as it stands.
 */
package BelteMex;

/** ROUND(x) is ROUND(x, 0). */
class RoundRule extends FunctionRule {

	RoundRule() {
		super("ROUND");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return a.size() == 1 ? call("ROUND", a.get(0), new LiteralExpression(LiteralType.NUMBER, "0")) : call("ROUND", a.toArray(new SqlExpression[0]));
	}
}
