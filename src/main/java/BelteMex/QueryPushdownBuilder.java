package BelteMex;

import java.util.ArrayList;

/**
 * Builds the API request of a statement. prepare() offers the statement's WHERE and ORDER BY to the
 * builder; what the API cannot apply is kept as a post-process item for the driver. build() prepares
 * and then builds the request URL (getQuery()).
 */
public abstract class QueryPushdownBuilder implements ResultNode {

	protected Query query;
	protected final PushdownOptions options;
	protected TableMetadata table;
	protected TableDefinition tableInfo;
	protected TableColumns columns;
	protected final ArrayList<PostProcessItem> postProcessItems = new ArrayList<PostProcessItem>();
	protected String requestUrl;
	private boolean enabled;
	private int filterCount;

	protected QueryPushdownBuilder(Query query, PushdownOptions options) {
		this.query = query;
		this.options = options;
	}

	public void setColumns(TableColumns columns) {
		this.columns = columns;
	}

	public void setTable(TableMetadata table) {
		this.table = table;
		this.tableInfo = (TableDefinition) table;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public abstract boolean supportsCountPushdown(SelectExpression column);

	public abstract boolean canHandleSelect(Expression column);

	public abstract boolean addOrderBy(OrderByItem item);

	public abstract void addColumn(FilterParameter parameter) throws CatalogException;

	public abstract boolean visitComparison(ComparisonOperator operator, ComparisonOperand left, ComparisonOperand right,
			boolean pushed) throws CatalogException;

	protected abstract void buildQuery() throws CatalogException;

	/** A comparison of a known column with a value or a list of values goes to visitComparison; nothing else is pushed. */
	public boolean buildFilter(Expression expression, ArrayList<FilterParameter> serverParams, boolean all) throws CatalogException {
		if (!(expression instanceof ComparisonCondition) || !(((ComparisonCondition) expression).getLeft() instanceof ColumnReference)) {
			return false;
		}
		ComparisonCondition comparison = (ComparisonCondition) expression;
		ComparisonOperand right = new ComparisonOperand(null, null);
		if (comparison.getRight() instanceof LiteralExpression) {
			right.text = ((LiteralExpression) comparison.getRight()).value;
		} else if (comparison.getRight() instanceof NodeList) {
			right.values = new ArrayList<String>();
			for (Object item : (NodeList<?>) comparison.getRight()) {
				if (!(item instanceof LiteralExpression)) {
					return false;
				}
				right.values.add(((LiteralExpression) item).value);
			}
		} else {
			return false;
		}
		String name = comparison.getColumnName();
		ColumnMetadata column = columns.lookup(name);
		if (column == null) {
			return false;
		}
		boolean pushed = visitComparison(comparison.getOperator(), new ComparisonOperand(name, column), right, false);
		filterCount += pushed ? 1 : 0;
		return pushed;
	}

	public void prepare() throws CatalogException {
		if (enabled && (query instanceof UpdateStatement || query instanceof InsertStatement)) {
			prepareWrite();
			return;
		}
		if (!enabled || !(query instanceof SelectStatement)) {
			return;
		}
		if (query.getWhere() != null && !canHandleSelect(query.getWhere())) {
			postProcessItems.add(new PostProcessItem(query.getWhere(), ClauseKind.Where));
		}
		for (OrderByItem item : ((SelectStatement) query).getOrderBy()) {
			if (!addOrderBy(item)) {
				postProcessItems.add(new PostProcessItem(item, ClauseKind.OrderBy));
			}
		}
	}

	public void build() throws CatalogException {
		prepare();
		buildQuery();
	}

	public String getQuery() {
		return requestUrl;
	}

	public ArrayList<PostProcessItem> getClauses() {
		return postProcessItems;
	}

	/** How many comparisons went to the API. */
	public int getFilterCount() {
		return filterCount;
	}

	/** Full where the API applies the whole query, else Partial. */
	public SupportLevel getSupport() {
		return postProcessItems.isEmpty() ? SupportLevel.Full : SupportLevel.Partial;
	}

	/** The values of the request's URL path. */
	public abstract ArrayList<NameValuePair> getUriParams();

	public ArrayList<NameValuePair> getPathParameters() {
		return getUriParams();
	}

	/** The APIs group no rows: a GROUP BY is applied in the driver. */
	public boolean supports(QueryElement element) {
		return !(element instanceof GroupByClause);
	}

	/** An UPDATE offers its SET values as columns and its WHERE as criteria; an INSERT the values of its (one) row. */
	private void prepareWrite() throws CatalogException {
		java.util.List<ComparisonCondition> values = new ArrayList<ComparisonCondition>();
		if (query instanceof UpdateStatement) {
			values.addAll(((UpdateStatement) query).assignments);
		} else {
			InsertStatement insert = (InsertStatement) query;
			for (int i = 0; i < insert.columns.size(); i++) {
				values.add(new ComparisonCondition(new ColumnReference(insert.columns.get(i)), ComparisonOperator.EQUAL, insert.rows.get(0).get(i)));
			}
		}
		for (ComparisonCondition value : values) {
			if (!(value.getRight() instanceof LiteralExpression)) {
				throw new CatalogException("Only values can be written: " + value);
			}
			String name = value.getColumnName();
			addColumn(new FilterParameter(name, ((LiteralExpression) value.getRight()).value, ComparisonOperator.EQUAL, columns.getColumn(name)));
		}
		if (query.getWhere() != null && !buildFilter(query.getWhere(), null, false)) {
			throw new CatalogException("The WHERE clause of an UPDATE can only compare the columns of the endpoint's path with =: " + query.getWhere());
		}
	}
}
