package BelteMex;

/** A rule that rewrites an expression; each rule answers the forms it knows. */
public interface RewriteRule {

	default boolean matches(SqlExpression expression) {
		return false;
	}

	default SqlExpression apply(SqlExpression expression) throws Exception {
		return expression;
	}

	default boolean accepts(NamedExpression candidate) {
		return false;
	}

	default Expression rewrite(NamedExpression candidate) throws Exception {
		return candidate;
	}

	/** currFunc: the function the candidate is an argument of, or null. */
	default boolean accepts(Expression candidate, Expression currFunc) {
		return false;
	}

	default Expression rewrite(Expression candidate, Expression currFunc) {
		return candidate;
	}
}
