package BelteMex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plans what of a SELECT of one table goes to the API: visitStart makes the query builder; visitRoot
 * visits the WHERE (each AND-ed condition, comparisons of a column bound by resolve), the GROUP BY
 * (visitFilter) and the LIMIT (pagingApplies), then visitEnd. What the API does not apply is kept as
 * clauses, by kind, for the driver.
 */
public abstract class PushdownVisitor {

	protected CatalogSource source;
	protected QueryPushdownBuilder builder;
	protected TableColumns parameters;
	protected final Map<ClauseKind, List<Object>> clauses = new HashMap<ClauseKind, List<Object>>();
	protected final List<Expression> conditions = new ArrayList<Expression>();
	protected SupportLevel support = SupportLevel.Full;
	protected Exception error;
	/** Whether the LIMIT is read as one page of the API. */
	protected boolean paged;

	public PlanNode plan(SqlStatement statement) {
		builder = (QueryPushdownBuilder) visitStart(new PlanContext(), statement);
		return visitRoot((QueryNode) statement);
	}

	protected abstract ResultNode visitStart(PlanContext context, SqlStatement statement);

	protected PlanNode visitRoot(QueryNode node) {
		SelectStatement select = (SelectStatement) node;
		if (select.getWhere() != null) {
			visitCondition(select.getWhere());
		}
		if (!select.groupBy.isEmpty()) {
			GroupByClause grouping = new GroupByClause(select.groupBy);
			if (!visitFilter(grouping, new ElementContext())) {
				addClause(grouping, ClauseKind.Grouping);
			}
		}
		paged = select.getLimit() > 0 && pagingApplies(new LiteralExpression(LiteralType.NUMBER, String.valueOf(select.getLimit())));
		visitEnd(node);
		PushdownResult result = new PushdownResult(support);
		result.setClauses(clauses);
		return result;
	}

	protected boolean visitFilter(QueryElement element, ElementContext context) {
		return builder.supports(element);
	}

	protected boolean pagingApplies(Expression limit) {
		return false;
	}

	protected void visitEnd(QueryNode node) {
	}

	protected void visitCondition(Expression expression) {
		if (expression instanceof LogicalExpression && ((LogicalExpression) expression).getOperator() == LogicalOperator.And) {
			visitCondition(((LogicalExpression) expression).getLeft());
			visitCondition(((LogicalExpression) expression).getRight());
			return;
		}
		conditions.add(expression);
		if (expression instanceof ComparisonCondition && ((ComparisonCondition) expression).getLeft() instanceof ColumnReference) {
			ColumnReference column = (ColumnReference) ((ComparisonCondition) expression).getLeft();
			try {
				resolve((ComparisonCondition) expression, builder.tableInfo == null ? QualifiedName.of(null, null, null)
						: QualifiedName.of(null, null, builder.tableInfo.getName()), column.getName());
			} catch (CatalogException e) {
				error = error == null ? e : error;
			}
		}
	}

	/** The binding of a comparison to a column the API takes a value for (other:paramtype), or null. */
	protected Object resolve(ComparisonCondition condition, QualifiedName name, String column) throws CatalogException {
		ColumnMetadata metadata = parameters.lookup(column);
		return metadata == null || metadata.getProperty("other:paramtype") == null ? null : new ParameterBinding(metadata, condition);
	}

	protected void addClause(Object value, ClauseKind kind) {
		clauses.computeIfAbsent(kind, k -> new ArrayList<Object>()).add(value);
	}

	protected void setSupport(SupportLevel support) {
		this.support = support;
	}
}
