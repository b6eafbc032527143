/*
 * Base of query rewrites that work on a QueryTree. The optimizer's accepts and visit calls each
 * wrap the SqlStatement in a new SqlQuery and pass it to isApplicable or apply. Subclasses
 * implement both and can use canApply as a shared check.
 */
package BelteMex;

import java.util.List;

public abstract class ConversionRule extends QueryOptimization {

	protected ConversionRule(OptimizationKind kind, ConversionContext context, List<Exception> errors) {
		super(kind, (QueryContext) context, errors);
	}

	public abstract void apply(QueryTree query, ReferenceParent parent);

	protected abstract boolean isApplicable(QueryTree query);

	/** A SELECT of one table, whose columns the table alone qualifies. */
	protected boolean canApply(QueryTree query) {
		SqlStatement statement = ((SqlQuery) query).getStatement();
		// A SELECT with no FROM, or with any join, fails this check.
		return statement instanceof SelectStatement && ((SelectStatement) statement).getFrom() != null
				&& ((SelectStatement) statement).getJoins().isEmpty();
	}

	@Override
	public void visit(SqlStatement statement, OptimizerContext context) {
		// The optimizer context is cast to ReferenceParent, so another kind of context throws a
		// ClassCastException.
		apply(new SqlQuery(statement), (ReferenceParent) context);
	}

	@Override
	protected boolean accepts(SqlStatement statement) {
		return isApplicable(new SqlQuery(statement));
	}
}
