/*
 * Base for optimizer passes that take a VisitorState: the inherited visit casts the context and
 * hands off to the abstract overload. Two static filters let subclasses test the top-level AND
 * conditions of a SELECT's WHERE.
 */
package BelteMex;

import java.util.List;

public abstract class OptimizationRule extends QueryOptimization {

	protected OptimizationRule(OptimizationKind kind, QueryContext context, List<Exception> errors) {
		super(kind, context, errors);
	}

	public abstract void visit(SqlStatement statement, VisitorState state);

	@Override
	public void visit(SqlStatement statement, OptimizerContext context) {
		visit(statement, (VisitorState) context);
	}

	/** A WHERE of two or more conditions joined by AND. */
	protected static boolean hasCriteria(SqlStatement statement) {
		// A statement that is not a SELECT gives false before any cast; WHERE a = 1 AND b = 2
		// splits into 2 conjuncts and passes, while a single condition does not.
		return statement instanceof SelectStatement && QueryRewriteUtils.conjuncts(((SelectStatement) statement).getWhere()).size() > 1;
	}

	/** A WHERE with an IN (SELECT ...). */
	protected static boolean hasConditions(SqlStatement statement) {
		if (statement instanceof SelectStatement) {
			// Only top-level conjuncts are tested, so an IN subquery inside an OR condition is not
			// found here.
			for (Condition condition : QueryRewriteUtils.conjuncts(((SelectStatement) statement).getWhere())) {
				if (condition instanceof InSubqueryCondition) {
					return true;
				}
			}
		}
		return false;
	}
}
