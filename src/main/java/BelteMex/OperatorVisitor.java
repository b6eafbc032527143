/*
 * Base for optimizer passes that take a VisitState: the generic visit casts its OptimizerContext
 * to VisitState and hands off to the abstract overload.
 */
package BelteMex;

import java.util.List;

public abstract class OperatorVisitor extends QueryOptimization {

	protected OperatorVisitor(OptimizationKind kind, QueryContext context, List<Exception> errors) {
		super(kind, context, errors);
	}

	public abstract void visit(SqlStatement statement, VisitState state);

	@Override
	public void visit(SqlStatement statement, OptimizerContext context) {
		visit(statement, (VisitState) context);
	}
}
