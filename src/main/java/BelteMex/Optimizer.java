/*
 * Runs a fixed list of optimizer passes over one statement in place and returns that same
 * statement. optimize builds a QueryContext, a VisitorState and an error list that every pass
 * shares; passes append errors instead of throwing. The list is checked after each pass and its
 * first error is thrown, so no later pass runs on a statement a failed pass left behind. The pass
 * list is built anew on each call, and Visit wraps plain visitors and expression rewriters so they
 * fit QueryOptimization.
 */
package BelteMex;

import java.util.ArrayList;
import java.util.List;

/**
 * The passes every statement goes through before it executes, in this order; each decides by its filter whether it
 * applies. The errors the passes collect stop the statement: the first is thrown.
 */
final class Optimizer {

	private Optimizer() {
	}

	static SqlStatement optimize(RestConnection connection, SqlStatement statement) throws Exception {
		List<Exception> errors = new ArrayList<Exception>();
		QueryContext context = new QueryContext(connection);
		VisitorState state = new VisitorState();
		for (QueryOptimization pass : passes(connection, context, errors)) {
			pass.run(statement, state);
			if (!errors.isEmpty()) {
				throw errors.get(0);
			}
		}
		return statement;
	}

	private static List<QueryOptimization> passes(RestConnection connection, QueryContext context, List<Exception> errors) {
		// List.of gives an immutable list; MinimizeVisitor reads connection settings through the
		// lambda only when it asks for a property.
		return List.of(new ExceptionCollectingVisitor(context, errors), new Visit(new JoinRewriter(null, errors), context, errors),
				new Visit(new ConditionRewriter(null, errors), context, errors), new MinimizeIsnullKeyColumnRule(context, errors),
				new MinimizeVisitor(context, name -> connection.settings.getProperty(name), errors), new DistinctRemover(context, errors),
				new NestedJoinVisitor(context, errors), new TableauOperatorVisitor(context, errors),
				new RemoveColumnQualifierRule(context, errors), new StatementNormalizer(context, context, errors),
				new Visit(new ExpressionNormalizer(), context, errors),
				new Visit(new RowNumberRewriter(connection.settings.getSchema()), context, errors),
				new Visit(new NestedQueryRewriter(null, errors), context, errors), new Visit(new TruncatingVisitor(null, errors), context, errors));
	}

	/** A visitor or an expression rewriter in the list: it takes every query. */
	private static final class Visit extends QueryOptimization {

		/**
		 * Either a StatementVisitor or an ExpressionRewriter; any other object fails the cast in
		 * visit, and that ClassCastException is collected like any other error.
		 */
		private final Object pass;

		Visit(Object pass, QueryContext context, List<Exception> errors) {
			// A null kind: the wrapper has no OptimizationKind of its own.
			super(null, context, errors);
			this.pass = pass;
		}

		@Override
		public void visit(SqlStatement statement, OptimizerContext state) {
			// Exceptions from the wrapped pass go into the shared list instead of propagating, so
			// optimize throws them once this pass returns.
			try {
				if (pass instanceof StatementVisitor) {
					((StatementVisitor) pass).visit(statement, context, (VisitState) state);
				} else {
					((ExpressionRewriter) pass).rewriteQuery(new SqlQuery(statement));
				}
			} catch (Exception e) {
				errors.add(e);
			}
		}

		@Override
		protected boolean accepts(SqlStatement statement) {
			// The filter defers to isSelectQuery, so statements it rejects skip the wrapped pass.
			return isSelectQuery(statement);
		}
	}
}
