package BelteMex;

import java.util.List;

/**
 * A pass that visits a statement and the queries nested in it (through SelectProcessor); the errors it meets go to
 * the list given. A subclass overrides one of the two visit methods: each calls the other.
 */
public abstract class StatementVisitor {

	protected final List<Exception> errors;

	protected StatementVisitor(StatementVisitor parent, List<Exception> errors) {
		this.errors = errors;
	}

	public void visit(SqlStatement statement, SqlConnection connection, OptimizerContext context) throws Exception {
		visit(statement, (QueryContext) connection, (VisitState) context);
	}

	public void visit(SqlStatement statement, QueryContext context, VisitState state) throws Exception {
		visit(statement, (SqlConnection) context, (OptimizerContext) state);
	}
}
