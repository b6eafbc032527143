package BelteMex;

import java.util.List;

/**
 * A pass over a parsed statement: accepts tells whether it applies, visit does its work and puts the errors it
 * meets in the list shared by the passes.
 */
public abstract class QueryOptimization {

	protected final OptimizationKind kind;
	protected final QueryContext connection, context, queryContext;
	protected final List<Exception> exceptions, issues, errors;

	protected QueryOptimization(OptimizationKind kind, SqlConnection connection, List<Exception> exceptions) {
		this.kind = kind;
		this.connection = this.context = this.queryContext = (QueryContext) connection;
		this.exceptions = this.issues = this.errors = exceptions;
	}

	public abstract void visit(SqlStatement statement, OptimizerContext context);

	protected abstract boolean accepts(SqlStatement statement);

	/** Runs the pass where its filter takes the statement. */
	final void run(SqlStatement statement, VisitorState state) {
		if (accepts(statement)) {
			visit(statement, (OptimizerContext) state);
		}
	}

	protected static boolean isSelectQuery(SqlStatement statement) {
		return statement instanceof QueryExpression;
	}

	protected boolean isSupported(SqlStatement statement) {
		return isSelectQuery(statement);
	}

	/** A query; for the nested-join normalization, one whose every select list holds columns only, as it reads them. */
	protected boolean isApplicable(SqlStatement statement) {
		if (!isSelectQuery(statement)) {
			return false;
		}
		if (kind == OptimizationKind.NestedJoin) {
			for (SelectStatement select : QueryRewriteUtils.selects((QueryExpression) statement)) {
				for (SqlExpression item : select.getColumns()) {
					if (!(item instanceof ColumnReference)) {
						return false;
					}
				}
			}
		}
		return true;
	}
}
