/*
 * Base for optimizer passes whose state is ParameterValues: visit casts the context and calls
 * applyRule, and the accepts filter defers to the subclass's isApplicable.
 */
package BelteMex;

import java.util.List;

public abstract class OptimizerRule extends QueryOptimization {

	protected OptimizerRule(OptimizationKind kind, QueryContext context, List<Exception> issues) {
		super(kind, context, issues);
	}

	public abstract void applyRule(SqlStatement statement, ParameterValues parameterValues);

	/**
	 * Redeclared abstract so that each subclass must supply its own applicability test.
	 */
	@Override
	protected abstract boolean isApplicable(SqlStatement statement);

	@Override
	public void visit(SqlStatement statement, OptimizerContext context) {
		applyRule(statement, (ParameterValues) context);
	}

	@Override
	protected boolean accepts(SqlStatement statement) {
		return isApplicable(statement);
	}
}
