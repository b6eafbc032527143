/*
 * Rewrites NOW calls, passing none of the given arguments on to SYSDATETIME.
 */
package BelteMex;

/** NOW() is SYSDATETIME(). */
class NowRule extends FunctionRule {

	NowRule() {
		super("NOW");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("SYSDATETIME");
	}
}
