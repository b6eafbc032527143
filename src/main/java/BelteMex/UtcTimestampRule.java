/*
 * Rewrites a UTC_TIMESTAMP() call into a call to SYSUTCDATETIME, ignoring any arguments.
 */
package BelteMex;

/** UTC_TIMESTAMP() is SYSUTCDATETIME(). */
class UtcTimestampRule extends FunctionRule {

	UtcTimestampRule() {
		super("UTC_TIMESTAMP");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("SYSUTCDATETIME");
	}
}
