package BelteMex;

/** The forms Tableau writes: CAST to SIGNED or UNSIGNED INTEGER becomes CAST to INT or BIGINT. */
class TableauRewriter extends ExpressionRewriter {

	private final CastTypeRewriter casts = new CastTypeRewriter();

	void rewrite(SqlQuery query) throws Exception {
		rewriteQuery(query);
	}

	@Override
	protected ValueExpression rewriteFunction(ValueExpression function) throws Exception {
		super.rewriteFunction(function);
		return casts.accepts((NamedExpression) function) ? (ValueExpression) casts.rewrite((NamedExpression) function) : function;
	}
}
