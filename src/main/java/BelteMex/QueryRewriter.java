/*
 * Dispatches each visited statement to rewrite hooks that do nothing until a subclass overrides
 * them. For a QueryExpression the two query hooks run first, in that order; the node hook then
 * runs for every statement.
 */
package BelteMex;

import java.util.List;

/** A visitor that rewrites queries: a subclass overrides the rewrite its arguments come in. */
public abstract class QueryRewriter extends StatementVisitor {

	protected QueryRewriter(StatementVisitor parent, List<Exception> errors) {
		super(parent, errors);
	}

	@Override
	public void visit(SqlStatement statement, QueryContext context, VisitState state) throws Exception {
		// Each call casts the context and state to that hook's parameter types, so the caller must
		// pass objects of those types or a ClassCastException ends the visit.
		if (statement instanceof QueryExpression) {
			rewrite((QueryExpression) statement, (RewriteContext) context, (VisitorState) state);
			rewrite((QueryExpression) statement, (SchemaCatalog) context, (RewriteContext) state);
		}
		rewrite((SqlNode) statement, (QueryEnvironment) context, (RewriteScope) state);
	}

	public void rewrite(QueryExpression query, RewriteContext context, VisitorState state) throws Exception {
	}

	public void rewrite(QueryExpression query, SchemaCatalog catalog, RewriteContext context) throws Exception {
	}

	public void rewrite(SqlNode node, QueryEnvironment environment, RewriteScope scope) throws Exception {
	}
}
