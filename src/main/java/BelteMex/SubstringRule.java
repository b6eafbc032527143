/*
 * Rewrites SUBSTRING calls; any call whose argument count is not two passes through with its
 * arguments unchanged.
 */
package BelteMex;

/** SUBSTRING(s, p) is SUBSTRING(s, p, the rest). */
class SubstringRule extends FunctionRule {

	SubstringRule() {
		super("SUBSTRING");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		// A two-argument call gets Integer.MAX_VALUE as its length, so the substring runs to the
		// end.
		return a.size() == 2 ? call("SUBSTRING", a.get(0), a.get(1), new LiteralExpression(LiteralType.NUMBER, String.valueOf(Integer.MAX_VALUE))) : call("SUBSTRING", a.toArray(new SqlExpression[0]));
	}
}
