/*
 * Turns a parsed select, update, insert or delete into an OData-style REST request. Conditions and
 * column values pass through visitComparison or addColumn into addCriterion and dispatchParam,
 * which use per-column "other:" properties to route each value to $filter text on the top of
 * builderStack, to URI path or query parameters, or to JSON body paths; pushed comparisons are
 * also recorded per column in namedFilters. ORDER BY items accumulate in orderBuilder. buildQuery
 * then adds paging, $filter and $orderby, or turns the recorded filters into post-process items,
 * and fixes requestUrl. Subclasses supply operatorSql and may override the quoting and sort hooks.
 */
package BelteMex;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class ODataQueryBuilder extends QueryPushdownBuilder
{
	public enum TimePrecision {
		UNKNOWN, MILLISECOND, SECOND
	}

	/**
	 * A single shared instance, so addDefaultWhere can find it with contains and add it at most
	 * once.
	 */
	private static final PostProcessItem defaultWhere = new PostProcessItem(ConditionConstants.DEFAULT, ClauseType.Where);

	protected String realmKey = "realm";
	/**
	 * Name of the query-string parameter that carries the combined filter text in select requests.
	 */
	protected String filterKey = "$filter";
	/**
	 * Joins the two sides of a pushed logical condition in buildFilter.
	 */
	protected String andSeparator = " and ";
	protected String orSeparator = " or ";
	protected final ConnectionContext context;
	protected final DataSession session;
	protected final String baseUri;
	protected final String entityName;
	/**
	 * Maps a column name to the list of comparisons pushed for it, so that buildQuery can replay
	 * them as WHERE post-process items.
	 */
	protected final PropertyMap namedFilters;
	/**
	 * The top of the stack is where filter text is written. The constructor pushes the root
	 * builder, and buildFilterInto pushes a temporary one for each side of a logical condition.
	 */
	protected final Stack<StringBuilder> builderStack;
	protected final ArrayList<NameValuePair> queryParams;
	/**
	 * Path values that QueryHelper.buildPath consumes when buildQuery assembles the URL.
	 */
	protected final ArrayList<NameValuePair> uriParams;
	/**
	 * Collects the values addressed by body paths; getBody returns its text.
	 */
	protected final JsonBodyBuilder bodyBuilder;
	protected String endpoint;
	/**
	 * Count reported by QueryHelper.buildPath. When it is nonzero, buildQuery sends no $filter or
	 * $orderby and queues post-process items instead.
	 */
	protected int resultCount;
	/**
	 * Column whose endpoint checkUpdateColumns adopted; it is named in the conflict error.
	 */
	private ColumnMetadata endpointColumn;
	/**
	 * When true, OR conditions are split here as well and every pushed logical pair is
	 * parenthesized; otherwise each OR goes whole to the superclass.
	 */
	protected boolean groupOrs;
	/**
	 * Wrapper that wrap applies around the whole $filter value.
	 */
	protected String fieldPrefix;
	/**
	 * Wrapper for filter names in appendFilter. It is empty by default, so names stay bare.
	 */
	protected String literalPrefix;
	protected String quoteChar;
	/**
	 * Wrapper for value lists; "[" or "{" produce matching closing brackets.
	 */
	protected String listWrapper;
	/**
	 * Passed to formatTemporal, where whether it is null also sets a formatting flag.
	 */
	protected String timeZone;
	/**
	 * UNKNOWN by default, which stops timestamp shifting in adjustComparison and widening in
	 * convertValue.
	 */
	protected TimePrecision timePrecision;
	/**
	 * The first CatalogException kept by setError; later errors do not replace it.
	 */
	protected CatalogException firstError;
	/**
	 * For token paging, the token that is sent back; for offset paging, the number of rows to
	 * skip, as decimal text.
	 */
	protected String pageToken;
	/**
	 * Set when any accepted sort column is a key, so buildQuery does not append one.
	 */
	protected boolean hasKeyOrder;
	/**
	 * Accepted sort items, queued for post-processing when buildQuery sends no $orderby.
	 */
	protected ArrayList<OrderByItem> orderItems;
	protected StringBuilder orderBuilder;
	/**
	 * Depth raised by enterNesting. It is part of each body path, and for non-select queries,
	 * values at depths above zero go only to the body.
	 */
	protected int nestingLevel;

	public ODataQueryBuilder(ConnectionContext context, DataSession session, PushdownSource source, TableMetadata queryInfo, PushdownOptions pushOptions) {
		super(source.getQuery(), pushOptions);
		groupOrs = false;
		namedFilters = new PropertyMap();
		builderStack = new Stack<StringBuilder>();
		queryParams = new ArrayList<NameValuePair>();
		uriParams = new ArrayList<NameValuePair>();
		bodyBuilder = new JsonBodyBuilder();
		timePrecision = TimePrecision.UNKNOWN;
		hasKeyOrder = false;
		orderItems = new ArrayList<OrderByItem>();
		orderBuilder = new StringBuilder();
		nestingLevel = 0;
		literalPrefix = "";
		quoteChar = "'";
		this.context = context;
		this.session = session;
		setColumns(source.getColumns());
		setTable(queryInfo);
		// Chosen once, from the query kind and the table properties; setQuery does not recompute
		// it later.
		endpoint = getEndpoint(query, queryInfo);
		baseUri = session.getBaseUri();
		entityName = queryInfo.getEntityName();
		// Root destination for filter text. buildFilter and appendFilter peek this stack, so it
		// must never be empty.
		builderStack.push(new StringBuilder());
		setEnabled(true);
	}

	/**
	 * COUNT pushdown needs all of these: a single select item, an "other:countpath" table
	 * property, and COUNT with exactly one argument. That argument must be *, a key column or a
	 * literal of type INTEGER. Catalog errors are logged and mean no pushdown.
	 */
	@Override
	public boolean supportsCountPushdown(SelectExpression column) {
		// a plain column reference is always supported
		if (column instanceof ColumnExpression) {
			return true;
		}

		try {
			if (query.getSelectItems().size() > 1)
				return false;
			if (!(column instanceof FunctionExpression))
				return false;
			if (StringHelper.isNullOrEmpty(table.getProperty("other:countpath")))
				return false;

			// the aggregate function needs to be a COUNT
			FunctionExpression aggregate = (FunctionExpression) column;
			if (!StringHelper.equalsIgnoreCase(aggregate.getName(), "COUNT"))
				return false;

			// with a single argument
			ExpressionList arguments = aggregate.getArguments();
			if (arguments.size() != 1)
				return false;

			// that is a *, a key column or an integer literal
			Expression arg = (Expression) arguments.get(0);
			if (arg instanceof StarExpression)
				return true;

			if (arg instanceof ColumnExpression) {
				ColumnExpression argColumn = (ColumnExpression) arg;

				// Tables with more than one key column are refused: with keys a and b, the second
				// key finds keyCount already at 1 and returns false. With one key, the argument
				// must be that key.
				int keyCount = 0;
				for (int i = 0; i < columns.getCount(); i++) {
					if (columns.isKeyAt(i)) {
						if (keyCount != 0)
							return false;
						keyCount++;
					}
				}

				ColumnMetadata col = QueryHelper.findColumn(argColumn.getName(), columns);
				return col.isKey();
			}

			// COUNT(1)
			if (!(arg instanceof LiteralExpression))
				return false;
			LiteralExpression argLiteral = (LiteralExpression) arg;
			// Only an INTEGER literal qualifies, e.g. COUNT(1); a string literal does not.
			return argLiteral.getDataType() == Types.INTEGER;
		}
		catch (CatalogException e) {
			ErrorHelper.logError(this.session, e);
			return false;
		}
	}

	@Override
	public boolean canHandleSelect(Expression column) {		
		try {
			// The column argument is not consulted. The whole WHERE clause is built, which also
			// writes filter text and fills namedFilters as a side effect; a CatalogException is
			// kept as the first error and reported as unsupported.
			return buildFilter(this.query.getWhere(), null, false);
		}
		catch (CatalogException e) {
			this.setError(e);
			return false;
		}		
	}

	@Override
	public boolean buildFilter(Expression expression, ArrayList<FilterParameter> serverParams, boolean all ) throws CatalogException
	{
		if (expression instanceof LogicalCondition) {
			LogicalCondition condition = (LogicalCondition) expression;
			LogicalOperator operator = condition.getOperator();
			boolean isAnd = operator == LogicalOperator.And;
			// OR is split here only when groupOrs is set; otherwise the whole OR goes to the
			// superclass below.
			boolean isOr = this.groupOrs && operator == LogicalOperator.Or;

			if (isAnd || isOr) {
				// Each side is built into its own builder so that the code can tell whether it
				// produced text before it chooses separators.
				StringBuilder leftFilter = new StringBuilder();
				boolean leftPushed = buildFilterInto(condition.getLeft(), serverParams, all, leftFilter);
				boolean hasLeft = leftFilter.length() > 0;

				StringBuilder rightFilter = new StringBuilder();
				boolean rightPushed = buildFilterInto(condition.getRight(), serverParams, all, rightFilter);
				boolean hasRight = rightFilter.length() > 0;

				StringBuilder dest = this.builderStack.peek();
				// Parentheses appear only with groupOrs and only when some text exists, e.g. sides
				// L and R under OR give (L or R) with the default separator, and if only L has
				// text the result is (L).
				boolean addParenthesis = this.groupOrs && (hasLeft || hasRight);

				if (addParenthesis)
					dest.append("(");
				if (hasLeft)
					dest.append(leftFilter);
				if (hasLeft && hasRight)
					dest.append(isOr ? this.orSeparator : this.andSeparator);
				if (hasRight)
					dest.append(rightFilter);
				if (addParenthesis)
					dest.append(")");
				// Text that was already appended stays in the filter even when one side could not
				// be pushed; the pair counts as pushed only if both sides were.
				return rightPushed && leftPushed;
			}
		}

		boolean valid = super.buildFilter(expression, serverParams, all);

		// remember the pushed comparisons by column name
		if (valid && expression instanceof ComparisonCondition) {
			ComparisonCondition comparison = (ComparisonCondition) expression;
			String filterName = comparison.getColumnName();
			ArrayList<ComparisonCondition> filters = (ArrayList<ComparisonCondition>) this.namedFilters.get(filterName);
			if (filters == null)
				filters = new ArrayList<ComparisonCondition>();
			filters.add(comparison);
			// The put is needed when a new list was just created; for an existing list it stores
			// the same object again.
			this.namedFilters.put(filterName, filters);
		}
		return valid;
	}

	public boolean buildFilterInto(Expression expression, ArrayList<FilterParameter> serverParams, boolean all, StringBuilder dest)
			throws CatalogException {
		// appendFilter and nested calls write to the stack top, so pushing dest redirects their
		// text, and popping restores the caller's builder.
		this.builderStack.push(dest);
		boolean result = buildFilter(expression, serverParams, all);
		this.builderStack.pop();
		return result;
	}

	@Override
	public boolean visitComparison(ComparisonOperator operator, ComparisonOperand left, ComparisonOperand right, boolean pushed) throws CatalogException {
		// An operand the base builder has already pushed is not handled again.
		if (pushed)
			return false;

		ColumnMetadata leftColumn = left.column;

		// From here on, the left operand carries the column name as its value.
		left.setValue(leftColumn.getName());

		String supportedOperators = leftColumn.getProperty("other:supportedoperators");
		if (StringHelper.isNullOrEmpty(supportedOperators)) {
			// Without a supportedoperators property, a select pushes nothing, while update, insert
			// and delete push only equality on a key column, treated as if the property were "=".
			if (this.query instanceof SelectQuery)
				return false;

			// by default, only support the equality operator if we can turn the
			// column into a key
			if (operator != ComparisonOperator.EQUAL || !left.getColumn().isKey())
				return false;
			supportedOperators = "=";
		}

		// An unsupported operator, or a value outside supportedvaluesserver, is first retried in
		// an adjusted form.
		if (!QueryHelper.supportsOperator(supportedOperators, operator) || !isValueSupported(leftColumn, right))
			return adjustComparison(operator, left, right, supportedOperators);

		// some columns also need the default WHERE item
		if (hasCustomSort(leftColumn))
			this.addDefaultWhere();

		return addCriterion(operator, left, right, leftColumn);
	}

	protected boolean adjustComparison(ComparisonOperator operator, ComparisonOperand left, ComparisonOperand right, String operators)
			throws CatalogException {
		String strValue = right.getValue();
		if (StringHelper.isNullOrEmpty(strValue))
			return false;

		// switch to a supported operator by shifting the value by one
		int increment = 0;
		if (operator == ComparisonOperator.BIGGER) {
			if (QueryHelper.supportsOperator(operators, ComparisonOperator.BIGGER_EQUAL)) {
				operator = ComparisonOperator.BIGGER_EQUAL;
				increment = 1;
			}
		} else if (operator == ComparisonOperator.BIGGER_EQUAL) {
			if (QueryHelper.supportsOperator(operators, ComparisonOperator.BIGGER)) {
				operator = ComparisonOperator.BIGGER;
				increment = -1;
			}
		} else if (operator == ComparisonOperator.SMALLER) {
			if (QueryHelper.supportsOperator(operators, ComparisonOperator.SMALLER_EQUAL)) {
				operator = ComparisonOperator.SMALLER_EQUAL;
				increment = -1;
			}
		} else if (operator == ComparisonOperator.SMALLER_EQUAL) {
			if (QueryHelper.supportsOperator(operators, ComparisonOperator.SMALLER)) {
				operator = ComparisonOperator.SMALLER;
				increment = 1;
			}
		} else if (operator == ComparisonOperator.EQUAL) {
			// turn an equality operation into BETWEEN

			// first create the WHERE part for BIGGER_EQUAL
			ComparisonCondition biggerEqual = new ComparisonCondition(new ColumnReference(left.text), ComparisonOperator.BIGGER_EQUAL, new LiteralExpression(LiteralType.STRING, right.text));

			// next create the WHERE part for SMALLER_EQUAL
			ComparisonCondition smallerEqual = new ComparisonCondition(new ColumnReference(left.text), ComparisonOperator.SMALLER_EQUAL, new LiteralExpression(LiteralType.STRING, right.text));

			// combine them
			LogicalCondition between = new LogicalCondition(biggerEqual, LogicalOperator.And, smallerEqual);
			// Equality becomes x >= v and x <= v, built through buildFilter, so each half passes
			// through visitComparison again with its own operator check. Both halves use the
			// operand texts, with v typed as a string literal.
			return buildFilter(between, null, false);
		}

		// Either no supported neighbouring operator exists or the operator is not one of the five
		// handled, so the comparison is not pushed.
		if (increment == 0)
			return false;

		String result = null;
		// Only the data types parsed below can be shifted: BIGINT as a long, INTEGER as an int, and
		// TIMESTAMP as a timestamp. Timestamps move by one second or one millisecond, following
		// timePrecision; at UNKNOWN precision the comparison is not pushed.
		switch (left.getColumn().getDataType()) {
			case Types.BIGINT:
				// The whole string is parsed, e.g. 99 with an increment of 1 becomes 100.
				result = StringHelper.formatLong(StringHelper.parseLong(strValue, 0, strValue.length()) + increment);
				break;
			case Types.INTEGER:
				int intValue = StringHelper.parseInt(strValue);
				result = StringHelper.formatInt((intValue + increment));
				break;
			case Types.TIMESTAMP: {
				DateTimeValue dt = parseTemporal(strValue);
				if (this.timePrecision == TimePrecision.SECOND)
					dt.addSeconds(increment);
				else if (this.timePrecision == TimePrecision.MILLISECOND)
					dt.addMilliseconds(increment);
				else
					return false;
				result = dt.toString();
			}
				break;
			
			default:
				return false;
		}

		// set the new value
		right.setValue(result);
		// The shifted comparison goes through visitComparison again, so operator support and
		// allowed values are checked anew.
		return visitComparison(operator, left, right, false);
	}

	/**
	 * Hook: a subclass that returns true for a column makes each pushed comparison on it also add
	 * the default WHERE item.
	 */
	protected boolean hasCustomSort(ColumnMetadata column) {
		return false;
	}

	protected boolean addCriterion(ComparisonOperator operator, ComparisonOperand left, ComparisonOperand right, ColumnMetadata column)
			throws CatalogException {
		// Built from the operand texts, with the multi-value list carried over before conversion,
		// and routed as a criterion. The method reports success whenever dispatch does not throw.
		FilterParameter param = new FilterParameter(left.text, right.text, operator, column);
		param.setValues(right.values);
		applyValueConversion(param);
		this.dispatchParam(param, ParameterKind.CRITERIA);
		return true;
	}

	@Override
	public boolean addOrderBy(OrderByItem orderItem) {
		SortDirection direction = orderItem.getDirection();
		// Only the default null placement is pushed, ascending with nulls first and descending
		// with nulls last; any other item is left to the caller.
		if (direction == SortDirection.Asc) {
			if (!orderItem.isNullsFirst())
				return false;
		} else if (orderItem.isNullsFirst())
			return false;

		boolean addedValue = false;
		String name = orderItem.getColumnName();
		try {
			ColumnMetadata column = columns.getColumn(name);
			String orderByValue = column.getProperty("other:orderby");
			if (StringHelper.isNullOrEmpty(orderByValue))
				return false;
			if (column.isKey())
				hasKeyOrder = true;

			if (this.orderBuilder.length() > 0)
				this.orderBuilder.append(",");
			// The column's orderby property is the sort text, e.g. createdTime with Desc appends
			// "createdTime desc", separated by a comma from earlier items.
			this.orderBuilder.append(orderByValue).append(" ").append(direction == SortDirection.Desc ? "desc" : "asc");
			addedValue = true;
			this.orderItems.add(orderItem);
		}
		catch (CatalogException e) {
			// A lookup error is logged, and the item is reported as not added.
			ErrorHelper.logError(this.session, e);
		}

		return addedValue;
	}

	@Override
	public void addColumn(FilterParameter param) throws CatalogException {
		// Values written by update or insert are converted like criteria, then routed as COLUMNS,
		// a kind that dispatchParam rejects for key columns in updates.
		applyValueConversion(param);
		dispatchParam(param, ParameterKind.COLUMNS);
	}

	private void applyValueConversion(FilterParameter param) throws CatalogException {
		ColumnMetadata column = param.getColumn();
		ComparisonOperator operator = param.getOperator();
		int dataType = column.getDataType();
		String value = param.getValue();
		// Null or empty values are left as they are. Each list element is converted and written
		// back in place into the list returned by getValues.
		if (!StringHelper.isNullOrEmpty(value))
			value = convertValue(column, value, operator, dataType);
		param.setValue(value);
		List<String> values = param.getValues();
		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				String aValue = values.get(i);
				if (!StringHelper.isNullOrEmpty(aValue))
					aValue = convertValue(column, aValue, operator, dataType);
				values.set(i, aValue);
			}
		}
	}

	protected String convertValue(ColumnMetadata column, String value, ComparisonOperator operator, int dataType)
			throws CatalogException {
		if (dataType == Types.TIMESTAMP) {
			DateTimeValue dt = parseTemporal(value);
			// With millisecond precision, the bound is widened by one second in the direction that
			// admits more rows, e.g. >= 10:00:00.500 becomes >= 09:59:59.500, and the default
			// WHERE item is registered.
			if (timePrecision == TimePrecision.MILLISECOND) {
				if (operator == ComparisonOperator.BIGGER_EQUAL || operator == ComparisonOperator.BIGGER)
					dt.addSeconds(-1);
				else if (operator == ComparisonOperator.SMALLER_EQUAL || operator == ComparisonOperator.SMALLER)
					dt.addSeconds(1);
				addDefaultWhere();
			}
			return formatTemporal(dt, baseUri, timeZone);
		} else {
			Object converted;
			// The conversion result is used only for BOOLEAN, which becomes lowercase true or
			// false; for other types the result is discarded and the original string is returned.
			converted = session.getValueConverter().convert(value, column.getDataType(), 0);
			if (dataType == Types.BOOLEAN)
				return ((Boolean) converted) ? "true" : "false";
		}
		return value;
	}

	public static DateTimeValue parseTemporal(String value) throws CatalogException {
		return DateTimeValue.parse(value, false, true);
	}

	public static String formatTemporal(DateTimeValue dt, String baseUri, String timeZone) {
		// The format settings are looked up by baseUri, and the time-zone flag comes from whether
		// timeZone is null.
		return dt.format(FormatSettings.forName(baseUri), timeZone == null, true, StringHelper.DEFAULT_FORMAT, timeZone);
	}

	protected static boolean isValueSupported(ColumnMetadata column, ComparisonOperand param) {
		// A missing property allows any value.
		String supportedValues = column.getProperty("other:supportedvaluesserver");
		if (StringHelper.isNullOrEmpty(supportedValues))
			return true;

		// For a multi-value operand every value must be listed, e.g. allowed values open,closed
		// reject IN (open, pending); otherwise only the single value is checked.
		String[] validValues = StringHelper.split(supportedValues, true, ",", true);
		List<String> values = param.getValues();
		if (values != null) {
			for (String aValue : values) {
				// have to match all of them
				if (!StringHelper.contains(validValues, aValue, false))
					return false;
			}
			return true;
		}
		return StringHelper.contains(validValues, param.getValue(), false);
	}

	@Override
	protected void buildQuery() throws CatalogException {
		// Returns early once requestUrl is set, so repeated calls keep the first URL; without an
		// endpoint no URL is built.
		if (!StringHelper.isNullOrEmpty(requestUrl))
			return;
		if (endpoint == null)
			return;

		this.onBeforeBuild();

		String host = ConnectionHelper.resolveHost(session, table.getProperty("other:host"));
		String[] endpoints = StringHelper.split(endpoint, true, ",", true);
		int[] retCount = new int[1];
		// retCount is a one-element array through which buildPath returns a count alongside the
		// path, and uriParams supply the path values.
		String path = QueryHelper.buildPath(uriParams, endpoints, true, true, true, false, retCount,
				session);
		resultCount = retCount[0];

		// register the comparisons of every URI path parameter
		for (NameValuePair uriParam : uriParams) {
			addWhereFromName(uriParam.name);
		}

		// With a nonzero count, no $filter or $orderby is sent. Comparisons on FILTER columns and
		// all accepted sort items are queued for post-processing instead.
		if (resultCount != 0) {
			// add WHERE parameters
			for (String filterName : this.namedFilters.keys()) {
				ColumnMetadata column = columns.getColumn(filterName);
				String paramType = column.getProperty("other:paramtype");
				if (StringHelper.equalsIgnoreCase(paramType, "FILTER"))
					addWhereFromName(column.getName());
			}

			for(OrderByItem orderItem:this.orderItems)
				this.postProcessItems.add(new PostProcessItem(orderItem, ClauseType.OrderBy));
		} else if (query instanceof SelectQuery) {
			// handle select paging
			String paginationType = table.getProperty("other:paginationtype");
			// Paging parameters are added first, then $filter and $orderby, which fixes their
			// order in the query string.
			this.addPagingParams(paginationType);
			StringBuilder sb = this.builderStack.peek();
			if (sb.length() > 0)
				queryParams.add(new NameValuePair(this.filterKey, this.wrap(sb.toString(), this.fieldPrefix)));
			if (orderBuilder.length() > 0) {
				if (hasKeyOrder == false) {
					//always sort on a key column
					for (int i = 0; i < columns.getCount(); i++) {
						ColumnMetadata column = columns.getColumnAt(i);
						if (column.isKey()) {
							// The first key column whose addOrderBy succeeds is appended ascending
							// after the requested sort. Keys without an orderby property are
							// skipped.
							ColumnExpression orderByExpression = new ColumnReference(column.getName());
							if (addOrderBy(new OrderByItem(orderByExpression, SortDirection.Asc, true, false))) {
								break;
							}							
						}
					}
				}
				queryParams.add(new NameValuePair("$orderby", orderBuilder.toString()));
			}
		}
		// The host and path are joined, then the query string built from queryParams is appended.
		requestUrl = ClientUtils.joinPath(new String[] { host, path }) + QueryHelper.buildQueryString(queryParams);
	}

	/**
	 * Queues every comparison recorded for the column as a WHERE post-process item; names with no
	 * recorded comparisons are ignored.
	 */
	private void addWhereFromName(String filterName) {
		ArrayList<ComparisonCondition> comparisons = (ArrayList<ComparisonCondition>) this.namedFilters.get(filterName);
		if (comparisons != null && !comparisons.isEmpty()) {
			for (ComparisonCondition comparison : comparisons)
				this.postProcessItems.add(new PostProcessItem(comparison, ClauseType.Where));
		}
	}

	protected void addPagingParams(String paginationType) throws CatalogException {
		this.addTotalCount(paginationType);
		this.addTokenOrPaging(paginationType);
	}

	protected void addTotalCount(String paginationType) {
		// Only TOTAL_COUNT_IN_RESPONSE asks for $count=true.
		if (StringHelper.equalsIgnoreCase("TOTAL_COUNT_IN_RESPONSE", paginationType))
			queryParams.add(new NameValuePair("$count", "true"));
	}

	protected void addTokenOrPaging(String paginationType) throws CatalogException {
		// Token paging sends the stored token only when one has been set.
		if (StringHelper.equalsIgnoreCase("TOKEN_IN_RESPONSE", paginationType)) {
			if (StringHelper.isNullOrEmpty(this.pageToken) == false)
				queryParams.add(new NameValuePair("pageToken", this.pageToken));
		} else if (StringHelper.matches(ConnectionHelper.OFFSET_PAGING, paginationType)) {
			int skipRecords = 0;
			if (StringHelper.isNullOrEmpty(this.pageToken) == false)
				skipRecords = StringHelper.parseInt(this.pageToken);
			queryParams.add(new NameValuePair("$top", StringHelper.formatInt(this.getPageSize())));
			queryParams.add(new NameValuePair("$skip", StringHelper.formatInt(skipRecords)));
		}
	}

	protected int getPageSize() throws CatalogException {
		// Casts to SelectQuery, so this requires a select query. A value of -1 means the query
		// sets no limit, and the page size then comes from ClientUtils.getPageSize.
		int maxPageSize = ((SelectQuery) this.query).getMaxPageSize();
		if (maxPageSize != -1)
			return maxPageSize;
		return ClientUtils.getPageSize(this.session, this.table);
	}

	/**
	 * Hook that buildQuery runs before the host and path are resolved; it does nothing here.
	 */
	protected void onBeforeBuild() throws CatalogException {
	}

	protected void addBodyParam(FilterParameter param, String parameterName) throws CatalogException {
		ColumnMetadata column = param.getColumn();
		// Body paths are rooted at the query kind's xpath, or at /json/ for a select, combined
		// with the nesting level.
		String bodyRoot = StringHelper.combine(StringHelper.coalesce(this.getXPath(), "/json/"), StringHelper.formatInt(this.nestingLevel));
		// Delimited or aggregate columns are sent as JSON arrays; other columns map their SQL
		// type.
		boolean isMultiValue = !StringHelper.isNullOrEmpty(StringHelper.coalesce(column.getProperty("other:delimited"), column.getProperty("other:aggregate")));
		int dataType = isMultiValue ? JsonValueType.ARRAY : QueryHelper.mapDataType(column.getDataType(), JsonValueType.DEFAULT);
		List<String> values = param.getValues();
		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				// Each value gets its own index, e.g. two values for ids give paths ending in
				// ids[0] and ids[1].
				this.bodyBuilder.addValue(bodyRoot + parameterName + "[" + i + "]", values.get(i), dataType);
			}
		} else {
			String supportedOps = column.getProperty("other:supportedoperators");
			boolean arrayValue = !StringHelper.isNullOrEmpty(supportedOps) && QueryHelper.supportsOperator(supportedOps, ComparisonOperator.IN);
			// A single value on a column that supports IN is still written as element [0].
			this.bodyBuilder.addValue(bodyRoot + parameterName + (arrayValue ? "[0]" : ""), param.getValue(), dataType);
		}
	}

	protected void appendFilter(FilterParameter param) {
		StringBuilder sb = this.builderStack.peek();
		ColumnMetadata column = param.getColumn();
		String filter = resolveFilterName(param);
		String operatorValue = this.operatorSql(param.getOperator());
		// Operators that a subclass marks as functions are written as op(value, name); all others
		// are written as name op value.
		if (this.isFunction(operatorValue)) {
			sb.append(operatorValue).append("(");
			this.appendValue(sb, param.getValue(), column);
			sb.append(", ").append(quoteValue(filter, this.literalPrefix, column)).append(")");
		} else {
			// E.g. name status, operator eq and value open with the default quoteChar give status
			// eq 'open', since wrap pads the operator with spaces.
			sb.append(quoteValue(filter, this.literalPrefix, column)).append(this.wrap(operatorValue, " "));
			StringBuilder values = new StringBuilder();
			boolean useList = false;
			List<String> valueList = param.getValues();
			if (valueList != null) {
				useList = true;
				for (int i = 0; i < valueList.size(); i++) {
					if (i > 0)
						values.append(",");
					this.appendValue(values, valueList.get(i), column);
				}
			} else {
				String supportedOps = column.getProperty("other:supportedoperators");
				// A single value is still wrapped in listWrapper when the column supports IN.
				useList = !StringHelper.isNullOrEmpty(supportedOps) && QueryHelper.supportsOperator(supportedOps, ComparisonOperator.IN);
				this.appendValue(values, param.getValue(), column);
			}

			if (useList)
				sb.append(this.wrap(values.toString(), this.listWrapper));
			else
				sb.append(values);
		}
	}

	/**
	 * Hook; when it returns true, appendFilter uses the function form.
	 */
	protected boolean isFunction(String value) {
		return false;
	}

	/**
	 * Hook for quoting filter names; by default it wraps the name with the given quote.
	 */
	protected String quoteValue(String value, String quoteChar, ColumnMetadata column) {
		return this.wrap(value, quoteChar);
	}

	protected void appendValue(StringBuilder sb, String value, ColumnMetadata column) {
		// A null value is written unquoted, as the literal null.
		if (value == null)
			sb.append("null");
		else
			sb.append(this.quoteValueFor(value, this.quoteChar, column));
	}

	protected String quoteValueFor(String value, String quoteChar, ColumnMetadata column) {
		return this.wrap(value, quoteChar);
	}

	private static String wrap(String value, String quoteChar) {
		// An empty quote returns the value unchanged, { and [ get their closing brackets, and any
		// other string is used on both sides, e.g. ' turns open into 'open'.
		if (StringHelper.isNullOrEmpty(quoteChar))
			return value;
		if (StringHelper.equalsIgnoreCase(quoteChar, "{"))
			return "{" + value + "}";
		else if (StringHelper.equalsIgnoreCase(quoteChar, "["))
			return "[" + value + "]";
		return quoteChar + value + quoteChar;
	}

	/**
	 * Supplies the service's text for each operator; appendFilter also passes that text to
	 * isFunction.
	 */
	protected abstract String operatorSql(ComparisonOperator operator);

	private void dispatchParam(FilterParameter param, ParameterKind paramType) throws CatalogException {
		ColumnMetadata column = param.getColumn();

		String serverParamType = null;
		// In selects, BODY values go to the JSON body and FILTER values into the filter text. They
		// then fall through but match neither URI branch below.
		if (this.query instanceof SelectQuery) {
			serverParamType = column.getProperty("other:paramtype");
			if (StringHelper.equalsIgnoreCase(serverParamType, "BODY"))
				this.addBodyParam(param, resolveFilterName(param));
			else if (StringHelper.equalsIgnoreCase(serverParamType, "FILTER"))
				this.appendFilter(param);
		} else {
			if (this.query instanceof UpdateQuery) {
				serverParamType = column.getProperty("other:updateparamtype");
				// && binds before ||, so an update fails when a key column is being set, or when
				// the column has no updateparamtype at all.
				if (paramType == ParameterKind.COLUMNS && column.isKey() || StringHelper.isNullOrEmpty(serverParamType))
					throw ErrorHelper.createError("Column [{0}] is not updatable.", column.getName());
			} else if (this.query instanceof InsertQuery) {
				serverParamType = column.getProperty("other:insertparamtype");
				if (StringHelper.isNullOrEmpty(serverParamType))
					throw ErrorHelper.createError("Column [{0}] is not insertable.", column.getName());
			} else if (this.query instanceof DeleteQuery)
				serverParamType = column.getProperty("other:deleteparamtype");
			// BODY columns also fix the statement endpoint, and at a nesting level above zero,
			// non-body values are dropped.
			if (StringHelper.equalsIgnoreCase(serverParamType, "BODY")) {
				this.checkUpdateColumns(param);
			} else if (this.nestingLevel > 0) {
				// inside a nesting level only body parameters are written
				return;
			}
		}

		String parameterValue = param.getValue();
		// Empty values add no URI parameter.
		if (StringHelper.isNullOrEmpty(parameterValue))
			return;
		// URI_PATH values are keyed by column name for buildPath; URI_QUERY values are keyed by
		// the column's internalname.
		if (StringHelper.equalsIgnoreCase(serverParamType, "URI_PATH"))
			uriParams.add(new NameValuePair(column.getName(), parameterValue));
		else if (StringHelper.equalsIgnoreCase(serverParamType, "URI_QUERY"))
			queryParams.add(new NameValuePair(column.getProperty("other:internalname"), parameterValue));
	}

	private String resolveFilterName(FilterParameter param) {
		ColumnMetadata column = param.getColumn();
		String[] filterNames = StringHelper.split(
				column.getProperty("other:filtername"), true, ",", true);
		// With several names, the i-th supported operator selects the i-th name, e.g. with names
		// from,to, the operator listed second picks to; if no operator matches, the result is
		// null.
		if (filterNames.length == 1)
			return filterNames[0];
		else {
			ComparisonOperator operator = param.getOperator();
			String[] supportedOperatorNames = StringHelper.split(
					column.getProperty("other:supportedoperators"), true, ",", true);
			for (int i = 0; i < supportedOperatorNames.length; i++) {
				if (QueryHelper.parseOperator(supportedOperatorNames[i]) == operator)
					return filterNames[i];
			}
		}
		return null;
	}

	protected void checkUpdateColumns(FilterParameter param) throws CatalogException {
		ColumnMetadata column = param.getColumn();
		String columnEndpoint = getEndpoint(this.query, column);
		// The first body column adopts its endpoint when none is set. A later column with a
		// different non-empty endpoint fails with an error that names both columns.
		if (StringHelper.isNullOrEmpty(this.endpoint)) {
			this.endpoint = columnEndpoint;
			this.endpointColumn = column;
		} else if (!StringHelper.isNullOrEmpty(columnEndpoint) && !StringHelper.equalsIgnoreCase(columnEndpoint, this.endpoint))
			throw ErrorHelper.createError("The following columns cannot be set in the same statement: {0}.",
					(this.endpointColumn != null ? this.endpointColumn.getName() + ", " : "") + column.getName());

		// Body keys use the column's internalname.
		this.addBodyParam(param, column.getProperty("other:internalname"));
	}

	public void enterNesting() {
		// Raises the level used in body paths and, for non-select queries, the depth at which
		// non-body values are skipped.
		++this.nestingLevel;
	}

	private String getXPath() {
		// Select queries have no xpath and get null, so addBodyParam falls back to /json/.
		if (this.query instanceof UpdateQuery)
			return this.table.getProperty("other:updatexpath");
		else if (this.query instanceof InsertQuery)
			return this.table.getProperty("other:insertxpath");
		else if (this.query instanceof DeleteQuery)
			return this.table.getProperty("other:deletexpath");
		return null;
	}

	private String getEndpoint(Query query, MetadataObject table) {
		if (table == null)
			return null;
		String endpoint = null;
		if (query instanceof SelectQuery) {
			// A select that contains COUNT prefers countendpoint and falls back to selectendpoint.
			if (findCountExpression(query) != null)
				endpoint = table.getProperty("other:countendpoint");
			if (StringHelper.isNullOrEmpty(endpoint))
				endpoint = table.getProperty("other:selectendpoint");
		} else if (query instanceof UpdateQuery)
			endpoint = updateEndpoint(table);
		else if (query instanceof InsertQuery)
			endpoint = table.getProperty("other:insertendpoint");
		else if (query instanceof DeleteQuery)
			endpoint = table.getProperty("other:deleteendpoint");
		return endpoint;
	}

	/** "other:updateendpoint", or else the last select endpoint: the one that addresses a single row. */
	static String updateEndpoint(MetadataObject table) {
		// E.g. selectendpoint /items,/items/{id} with no updateendpoint gives /items/{id}.
		String[] select = StringHelper.coalesce(table.getProperty("other:selectendpoint"), "").split(",");
		return StringHelper.coalesce(table.getProperty("other:updateendpoint"), select[select.length - 1]);
	}

	protected void addDefaultWhere() {
		// contains finds the shared instance, so repeated calls add it only once.
		if (!this.postProcessItems.contains(defaultWhere))
			this.postProcessItems.add(defaultWhere);
	}

	protected static SelectExpression findCountExpression(Query query) {
		// Returns the first COUNT item, matched case-insensitively, or null if there is none.
		for (SelectExpression expression : query.getSelectItems()) {
			if (expression instanceof FunctionExpression) {
				FunctionExpression aggregate = (FunctionExpression) expression;
				if (StringHelper.equalsIgnoreCase(aggregate.getName(), "COUNT"))
					return expression;
			}
		}
		return null;
	}

	/**
	 * Gets the fully built body content.
	 */
	public String getBody() {
		return this.bodyBuilder.toString();
	}

	/**
	 * Returns the field itself, the list that dispatchParam fills and buildPath reads.
	 */
	public ArrayList<NameValuePair> getUriParams() {
		return uriParams;
	}

	/**
	 * Set by buildQuery; it is zero before buildQuery runs.
	 */
	public int getResultCount() {
		return resultCount;
	}

	/**
	 * Must be set before buildQuery, which reads it for paging.
	 */
	public void setPageToken(String token) {
		this.pageToken = token;
	}

	public void setError(CatalogException e) {
		// Only the first error is kept; later ones are dropped.
		if (this.firstError == null)
			this.firstError = e;
	}

	public void setQuery(Query query) {
		// The endpoint chosen in the constructor is not recomputed for the new query.
		this.query = query;
	}

	public CatalogException getError() {
		return this.firstError;
	}

	/** The COUNT the API answers for the table, where the query planner pushed one. */
	public static AggregateSpec countOf(TableRef table) {
		return table.getCount();
	}

	public static String quoteValue(java.util.Date value, String baseUri, String timeZone) {
		// The value is cast, so it must be a DateTimeValue.
		return formatTemporal((DateTimeValue) value, baseUri, timeZone);
	}
}
