/*
 * Only SelectStatements reach the visit hook that subclasses override, and other statements are
 * ignored, whereas QueryRewriter runs its node hook for every statement.
 */
package BelteMex;

import java.util.List;

/** A visitor of the SELECTs of a statement. */
public abstract class QueryVisitor extends StatementVisitor {

	protected QueryVisitor(StatementVisitor parent, List<Exception> errors) {
		super(parent, errors);
	}

	@Override
	public void visit(SqlStatement statement, QueryContext context, VisitState state) throws Exception {
		if (statement instanceof SelectStatement) {
			visit((SelectCommand) statement, (VisitContext) context, (ParameterSet) state);
		}
	}

	public void visit(SelectCommand command, VisitContext context, ParameterSet parameters) throws Exception {
	}
}
