/*
 * Walks a query tree recursively. Set operations recurse into both sides. For a SELECT, the walk
 * covers its items, WHERE, HAVING, FROM table and joins, and reports whether any slot now holds a
 * different object. Functions have their arguments walked, conditions their sides, and lists their
 * items; subqueries and derived tables recurse through rewriteNested. statement and clausePart are
 * saved and restored around each SELECT, so an override always sees the innermost one.
 */
package BelteMex;

/**
 * Walks the expressions of a statement: each node goes to rewrite, which the subclasses override, and is put back
 * in place of the old one. clausePart tells whether a select list (COLUMNS) or a condition (CRITERIA) is walked. A
 * select item that is replaced keeps its label.
 */
abstract class ExpressionRewriter {

	protected SqlStatement statement;
	protected ParameterKind clausePart;

	/** Rewrites the query held; true where a select item, condition or table was replaced. */
	public boolean rewriteQuery(SqlQuery query) throws Exception {
		return rewriteStatement(query.getStatement());
	}

	private boolean rewriteStatement(SqlStatement query) throws Exception {
		if (query instanceof SetOperation) {
			// The non-short-circuit | makes sure the right side is rewritten even when the left
			// side already changed.
			return rewriteStatement(((SetOperation) query).getLeft()) | rewriteStatement(((SetOperation) query).getRight());
		}
		// Any statement that is neither a set operation nor a SELECT is left unchanged.
		if (!(query instanceof SelectStatement)) {
			return false;
		}
		SelectStatement select = (SelectStatement) query;
		// Saved here because a SELECT nested in a subquery re-enters this method and must hand the
		// outer statement and clause back when it returns.
		SqlStatement outer = statement;
		ParameterKind outerPart = clausePart;
		statement = select;
		boolean changed = false;
		clausePart = ParameterKind.COLUMNS;
		for (int i = 0; i < select.getColumns().size(); i++) {
			SqlExpression item = select.getColumns().get(i);
			// The label is taken before rewriting: the alias if there is one, otherwise the item's
			// text, such as a+b.
			String label = item instanceof ExpressionNode && ((ExpressionNode) item).hasAlias() ? ((ExpressionNode) item).getAlias() : item.toString();
			SqlExpression rewritten = rewrite(item);
			// A column reference gets no alias here. Another item gets the old label as its alias
			// only when its replacement has no alias and its text differs. For example, UPPER(x)
			// rewritten to UCASE(x) is aliased UPPER(x).
			if (!(item instanceof ColumnReference) && rewritten instanceof ExpressionNode && !((ExpressionNode) rewritten).hasAlias()
					&& !label.equals(rewritten.toString())) {
				((ExpressionNode) rewritten).alias = label;
			}
			// This is an identity test, so a rewrite that edits a node in place returns the same
			// object and does not count as a change.
			if (rewritten != item) {
				select.getColumns().set(i, (SelectExpression) rewritten);
				changed = true;
			}
		}
		// From here on, WHERE, HAVING and join conditions are walked as CRITERIA.
		clausePart = ParameterKind.CRITERIA;
		Condition where = select.getWhere();
		Predicate rewritten = where == null ? null : rewritePredicate(where);
		changed |= rewritten != where;
		select.setWhere(rewritten);
		Condition having = select.having;
		select.having = having == null ? null : (Condition) rewritePredicate(having);
		changed |= select.having != having;
		if (select.getFrom() != null) {
			TableReference from = rewriteTableExpr(select.getFrom());
			changed |= from != select.from;
			select.from = from;
		}
		for (int i = 0; i < select.getJoins().size(); i++) {
			JoinClause join = select.getJoins().get(i);
			TableReference table = rewriteTableExpr(join.getTable());
			Predicate condition = rewritePredicate(join.getCondition());
			// The JoinClause is rebuilt only when its table or its condition object was replaced;
			// type, USING and hints carry over.
			if (table != join.getTable() || condition != join.getCondition()) {
				select.getJoins().set(i, new JoinClause(join.getType(), table, condition, join.getUsing(), join.getHints()));
				changed = true;
			}
		}
		statement = outer;
		clausePart = outerPart;
		return changed;
	}

	/** A query nested in the statement: a derived table, a sub-select. */
	protected boolean rewriteNested(QueryExpression query) throws Exception {
		return rewriteStatement(query);
	}

	protected SqlExpression rewrite(SqlExpression expression) throws Exception {
		return (SqlExpression) rewriteExpression(expression);
	}

	protected SqlValue rewriteExpression(SqlValue expression) throws Exception {
		if (expression instanceof FunctionExpression) {
			return rewriteFunction((ValueExpression) expression);
		}
		return rewriteOperand((Operand) expression);
	}

	/** The arguments of the function, each rewritten in place. */
	protected ValueExpression rewriteFunction(ValueExpression function) throws Exception {
		NodeList<SqlExpression> arguments = ((FunctionExpression) function).getArguments();
		for (int i = 0; i < arguments.size(); i++) {
			// Arguments go through rewriteOperand, which sends any nested function back through
			// rewrite, so an override applies at every depth.
			arguments.set(i, rewriteOperand(arguments.get(i)));
		}
		return function;
	}

	protected Operand rewriteOperand(Operand operand) throws Exception {
		if (operand instanceof FunctionExpression) {
			return rewrite((SqlExpression) operand);
		}
		if (operand instanceof Predicate) {
			return rewritePredicate((Predicate) operand);
		}
		if (operand instanceof NodeList) {
			@SuppressWarnings("unchecked")
			NodeList<SqlExpression> items = (NodeList<SqlExpression>) operand;
			for (int i = 0; i < items.size(); i++) {
				items.set(i, rewriteOperand(items.get(i)));
			}
		} else if (operand instanceof SubqueryExpression) {
			// The subquery is rewritten inside its own object, and the operand itself is returned.
			rewriteNested(((SubqueryExpression) operand).getQuery());
		}
		return operand;
	}

	/** The sides of a condition, each rewritten in place. */
	protected Predicate rewritePredicate(Predicate predicate) throws Exception {
		if (predicate instanceof ComparisonCondition) {
			ComparisonCondition comparison = (ComparisonCondition) predicate;
			// The sides are replaced on the node itself, so the same predicate object comes back,
			// and the caller's identity test does not count this as a change.
			comparison.left = (SqlExpression) rewriteOperand(comparison.left);
			comparison.right = (SqlExpression) rewriteOperand(comparison.right);
		} else if (predicate instanceof LogicalCondition) {
			LogicalCondition logical = (LogicalCondition) predicate;
			logical.left = (SqlExpression) rewriteOperand(logical.left);
			logical.right = (SqlExpression) rewriteOperand(logical.right);
		} else if (predicate instanceof UnaryCondition) {
			UnaryCondition unary = (UnaryCondition) predicate;
			unary.operand = (SqlExpression) rewriteOperand(unary.operand);
		}
		return predicate;
	}

	protected TableReference rewriteTableExpr(TableReference table) throws Exception {
		if (table instanceof DerivedTable) {
			// Only a derived table is entered; any other table is returned as it is.
			rewriteNested(((DerivedTable) table).getQuery());
		}
		return table;
	}
}
