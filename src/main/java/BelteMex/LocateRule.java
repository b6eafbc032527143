package BelteMex;

/** LOCATE(sub, s[, from]) is CHARINDEX(sub, s[, from]). */
class LocateRule extends FunctionRule {

	LocateRule() {
		super("LOCATE");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("CHARINDEX", a.toArray(new SqlExpression[0]));
	}
}
