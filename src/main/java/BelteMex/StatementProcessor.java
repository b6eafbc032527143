/*
 * visit forwards to the subclass's visitStatement after casting its OptimizerContext to
 * VisitContext; the constructor casts the environment to QueryContext, so both arguments must have
 * those types.
 */
package BelteMex;

import java.util.List;

public abstract class StatementProcessor extends QueryOptimization {

	protected StatementProcessor(OptimizationKind kind, ProcessorEnvironment environment, List<Exception> errors) {
		super(kind, (QueryContext) environment, errors);
	}

	public abstract void visitStatement(SqlStatement statement, VisitContext context);

	@Override
	public void visit(SqlStatement statement, OptimizerContext context) {
		visitStatement(statement, (VisitContext) context);
	}
}
