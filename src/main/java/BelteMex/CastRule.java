package BelteMex;

/** CAST(x AS SIGNED | UNSIGNED [INTEGER]) is CAST(x AS BIGINT); CAST(x AS CHAR) is CAST(x AS VARCHAR). */
class CastRule extends FunctionRule {

	CastRule() {
		super("CAST");
	}

	@Override
	SqlExpression apply(NodeList<SqlExpression> a) throws Exception {
		return call("CAST", argument(a, 0), text(type(word(argument(a, 1)))));
	}

	/** The engine's name for a MySQL cast type. */
	static String type(String type) {
		String upper = type == null ? "" : type.trim().toUpperCase();
		return upper.startsWith("SIGNED") || upper.startsWith("UNSIGNED") ? "BIGINT" : upper.startsWith("CHAR") ? "VARCHAR" : upper.equals("DATETIME") ? "TIMESTAMP" : upper;
	}
}
