/*
 * Gathers the queries nested in a SELECT statement and hands each one to the visitor, along with
 * the shared context and state; any other statement is ignored. Queries of derived tables in FROM
 * and in the joins come first. Subqueries found by QueryRewriteUtils.subqueries in the select
 * columns, join conditions, WHERE and HAVING follow. The context's current select is saved before
 * the visits and put back after them.
 */
package BelteMex;

import java.util.ArrayList;
import java.util.List;

/** Runs a visitor on the queries nested in a SELECT: its derived tables and sub-selects. */
class SelectProcessor {

	private final StatementVisitor visitor;
	private final QueryContext context;
	private final VisitorState state;

	SelectProcessor(StatementVisitor visitor, List<Exception> errors, Object context, Object state) {
		this.visitor = visitor;
		// context must be a QueryContext and state a VisitorState, or the constructor throws
		// ClassCastException; the errors list is not kept.
		this.context = (QueryContext) context;
		this.state = (VisitorState) state;
	}

	public void process(Object statement) throws Exception {
		if (!(statement instanceof SelectStatement)) {
			return;
		}
		SelectStatement select = (SelectStatement) statement;
		List<QueryExpression> nested = new ArrayList<QueryExpression>();
		List<TableReference> tables = new ArrayList<TableReference>();
		// FROM is added even when null; the instanceof test below skips it.
		tables.add(select.getFrom());
		List<SqlExpression> expressions = new ArrayList<SqlExpression>(select.getColumns());
		for (JoinClause join : select.getJoins()) {
			tables.add(join.getTable());
			expressions.add(join.getCondition());
		}
		for (TableReference table : tables) {
			if (table instanceof DerivedTable) {
				nested.add(((DerivedTable) table).getQuery());
			}
		}
		// WHERE and HAVING may be null; they are passed to subqueries like the other expressions.
		expressions.add(select.getWhere());
		expressions.add(select.getHaving());
		for (SqlExpression expression : expressions) {
			QueryRewriteUtils.subqueries(expression, nested);
		}
		// Whatever the visits leave in context.select, the outer select is put back once they are
		// done.
		SelectStatement outer = context.select;
		for (QueryExpression query : nested) {
			visitor.visit(query, context, (VisitState) state);
		}
		context.select = outer;
	}

	/**
	 * rewriteSelect, check and validate all run the same walk.
	 */
	public void rewriteSelect(Object statement) throws Exception {
		process(statement);
	}

	public void check(Object statement) throws Exception {
		process(statement);
	}

	public void validate(Object statement) throws Exception {
		process(statement);
	}
}
