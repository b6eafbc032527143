/*
 * Rewrites TRIM as LTRIM over RTRIM, using only the first argument and dropping any others.
 */
package BelteMex;

/** TRIM(s) is LTRIM(RTRIM(s)). */
class TrimRule extends FunctionRule {

	TrimRule() {
		super("TRIM");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("LTRIM", call("RTRIM", argument(a, 0)));
	}
}
