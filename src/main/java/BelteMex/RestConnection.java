package BelteMex;

import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The provider connection over the REST APIs: a SELECT reads its table page by page through the API's
 * operation (the handler's, or plain OData), and the driver returns the columns asked for.
 */
class RestConnection extends DelegatingConnection {

	final ConnectionContextImpl settings;
	private final ApiHandler handler;
	final Hashtable<String, TableColumns> columnCache = new Hashtable<String, TableColumns>();
	/** The columns SourcingApiColumns gives the tables whose columns are being read. */
	final Hashtable<String, TableColumns> scanning = new Hashtable<String, TableColumns>();

	RestConnection(ConnectionProperties properties, ApiHandler handler) {
		super(properties, null);
		this.settings = (ConnectionContextImpl) properties;
		this.handler = handler;
		settings.provider = this;
	}

	OperationFactory operations() {
		return handler != null ? handler.createOperationFactory() : ContractApiHandler.operations();
	}

	/** An operation that reads or writes the table's columns. */
	OperationFactory operations(TableDefinition table, TableColumns columns) {
		OperationFactory operation = operations();
		operation.setXpathConfig(table);
		operation.setSelectorSource(columns);
		return operation;
	}

	@Override
	public PreparedStatementHandle createStatement(StatementDefinition statement) throws Exception {
		SqlStatement parsed = SqlParser.parse(statement.sql, null);
		ProviderOperationCaller.initiateOAuth(settings);
		return new PreparedStatementHandle(Optimizer.optimize(this, parsed), statement.parameters);
	}

	@Override
	public QueryResult executeQuery(PreparedStatementHandle statement) throws Exception {
		if (statement.statement instanceof ProcedureCallStatement) {
			return new ProviderOperationCaller(settings).execute((ProcedureCallStatement) statement.statement, statement.parameters);
		}
		if (!(statement.statement instanceof QueryExpression)) {
			throw new SQLFeatureNotSupportedException("Only queries are supported: " + statement.statement);
		}
		QueryExpression query = (QueryExpression) statement.statement;
		ResultData count = query instanceof SelectStatement ? pushedCount((SelectStatement) query) : null;
		if (count != null) {
			return new QueryResult(new ResultHandleImpl(count));
		}
		return new QueryResult(new ResultHandleImpl(QueryEngine.toData(new QueryEngine(this, statement.parameters).query(query))));
	}

	/**
	 * SELECT COUNT(*) FROM a table with other:countpath, and nothing else, is answered by the API's count;
	 * null where the query is another, or the first reply holds no count: the rows are read then.
	 */
	private ResultData pushedCount(SelectStatement select) throws Exception {
		if (select.getColumns().size() != 1 || !(select.getColumns().get(0) instanceof FunctionExpression) || select.getFrom() == null
				|| select.getFrom() instanceof DerivedTable || !select.getJoins().isEmpty() || select.getWhere() != null || !select.groupBy.isEmpty()) {
			return null;
		}
		FunctionExpression count = (FunctionExpression) select.getColumns().get(0);
		TableDefinition table = (TableDefinition) MetadataLoader.loadTableProperties(settings, select.getFrom().getName(), true);
		if (!count.getName().equalsIgnoreCase("COUNT") || count.getArguments().size() != 1
				|| !(count.getArguments().get(0) instanceof WildcardExpression) || StringHelper.isNullOrEmpty(table.getProperty("other:countpath"))) {
			return null;
		}
		select.getFrom().count = new AggregateSpec("COUNT", "(*)");
		// one request: its reply holds the count or none does; the count row is no row of the table to page on
		ResultData read = readRows(select, table, new TableColumns(), 0);
		select.getFrom().count = null;
		if (read.getRows().isEmpty() || read.getRows().get(0).get("COUNT(*)") == null) {
			return null;
		}
		TableColumns columns = new TableColumns();
		columns.add(new ColumnMetadata(count.hasAlias() ? count.getAlias() : count.toString(), java.sql.Types.BIGINT));
		ResultData result = new ResultData(columns);
		ResultRowImpl row = new ResultRowImpl();
		row.set(columns.get(0).getName(), read.getRows().get(0).get("COUNT(*)"));
		result.rows.add(row);
		return result;
	}

	/**
	 * The rows of a table of the query, planned by ApiQueryPlanner. A query of one table goes to the API as
	 * it is, so that the API applies what it can of it; a LIMIT the plan reads as one page, with nothing to
	 * apply in the driver first, reads that page alone.
	 */
	ResultData read(TableReference reference, SelectStatement select) throws Exception {
		TableDefinition table = (TableDefinition) MetadataLoader.loadTableProperties(settings, reference.getName(), true);
		boolean alone = select != null && select.getJoins().isEmpty() && select.getFrom() == reference;
		String pushed = alone ? "" : pushable(reference, select);
		SqlStatement statement = alone ? select : SqlParser.parse("SELECT * FROM " + SqlWriter.quote(table.getName()) + pushed);
		TableColumns columns = getTableColumns(table, alone || !pushed.isEmpty() ? (SelectStatement) statement : null);
		// with nothing to apply in the driver before it, a LIMIT within one page reads that page alone
		boolean plain = alone && select.getWhere() == null && select.groupBy.isEmpty() && select.getOrderBy().isEmpty() && !select.distinct;
		int limit = plain && new ApiQueryPlanner(this, select, columns).paged() ? select.getLimit() + Math.max(select.getOffset(), 0) : -1;
		return readRows(statement, table, columns, limit);
	}

	/**
	 * The conditions of the query's WHERE that compare a column of this table of a join with a value, as a WHERE of
	 * the table alone, for the API to apply; the driver applies the whole WHERE after the join.
	 */
	private static String pushable(TableReference reference, SelectStatement select) {
		List<String> own = new ArrayList<String>();
		String name = reference.qualifier();
		for (Condition condition : QueryRewriteUtils.conjuncts(select == null ? null : select.getWhere())) {
			ComparisonCondition comparison = condition instanceof ComparisonCondition ? (ComparisonCondition) condition : null;
			if (comparison != null && comparison.getLeft() instanceof ColumnReference && comparison.getRight() instanceof LiteralExpression
					&& comparison.getOperator() != ComparisonOperator.IS && comparison.getOperator() != ComparisonOperator.IS_NOT
					&& ((ColumnReference) comparison.getLeft()).getTable() != null
					&& ((ColumnReference) comparison.getLeft()).getTable().getName().equalsIgnoreCase(name)) {
				own.add(new ComparisonCondition(new ColumnReference(comparison.getLeft().getName()), comparison.getOperator(), comparison.getRight()).toString());
			}
		}
		return own.isEmpty() ? "" : " WHERE " + String.join(" AND ", own);
	}

	TableColumns getTableColumns(String name) throws CatalogException {
		return getTableColumns(name, null);
	}

	/**
	 * The columns of a table, found once per connection in its first RowScanDepth rows (0: all rows), read
	 * with the query given where each endpoint of the table takes a path value from the WHERE, with the
	 * attributes SourcingApiColumns gives them; a column it names that the rows lack is added.
	 */
	TableColumns getTableColumns(String name, SelectStatement select) throws CatalogException {
		return getTableColumns((TableDefinition) MetadataLoader.loadTableProperties(settings, name, true), select);
	}

	private TableColumns getTableColumns(TableDefinition table, SelectStatement select) throws CatalogException {
		TableColumns columns = columnCache.get(table.getName());
		if (columns != null) {
			return columns;
		}
		TableColumns defined = SourcingApiColumns.load(settings.getSchema(), table.getName());
		int depth = settings.getInt("RowScanDepth", 100);
		ResultData scanned;
		// a table whose every endpoint takes a path value that the settings do not hold is read with the query's WHERE, which holds it
		boolean pathValue = false;
		for (java.util.regex.Matcher m = QueryHelper.PATH_PARAMETER.matcher(table.getProperty("other:selectendpoint").split(",")[0]); m.find();) {
			pathValue |= settings.getProperty(m.group(1)) == null;
		}
		String where = select == null || select.getWhere() == null || !pathValue ? "" : " WHERE " + select.getWhere();
		scanning.put(table.getName(), defined);
		try {
			scanned = readRows(SqlParser.parse("SELECT * FROM " + SqlWriter.quote(table.getName()) + where), table, defined, depth <= 0 ? -1 : depth);
		} catch (CatalogException e) {
			throw e;
		} catch (Exception e) {
			throw ExceptionFactory.wrap(e);
		} finally {
			scanning.remove(table.getName());
		}
		TypeDetector types = new TypeDetector(new DetectionSettings());
		List<String> paths = new ArrayList<String>();
		for (ResultRowImpl row : scanned.getRows().subList(0, depth <= 0 ? scanned.getRows().size() : Math.min(depth, scanned.getRows().size()))) {
			for (String path : row.getPaths()) {
				if (!paths.contains(path)) {
					paths.add(path);
				}
				types.sample(path, row.get(path));
			}
		}
		columns = new TableColumns();
		for (String path : paths) {
			ColumnMetadata column = new ColumnMetadata(path.replace('/', '_'), types.getType(path));
			column.setProperty("other:internalname", path);
			columns.add(column);
		}
		String parent = ClientUtils.parentPath(table.getProperty("other:repeatelementxpath"));
		for (ColumnMetadata column : defined) {
			ColumnMetadata found = columns.lookup(column.getName());
			if (found == null) {
				// a path value that rows read from an array lack is read from the object holding the array
				if ("URI_PATH".equals(column.getProperty("other:paramtype")) && parent.contains("/")) {
					column.setProperty("other:selectxpath", parent + "/" + column.getName());
				}
				columns.add(column);
			} else {
				found.properties.putAll(column.properties);
			}
		}
		if (StringHelper.toBoolean(settings.getProperty("IncludeCustomFields"), false)) {
			columns.addAll(CustomFieldColumns.find(settings, table, columns, where));
		}
		columnCache.put(table.getName(), columns);
		return columns;
	}

	/**
	 * Reads the rows of a table, page after page while the API has more: while a page comes back full
	 * or, where the response holds a count, fewer rows than the count were read. maxRows < 0: all rows.
	 */
	private ResultData readRows(SqlStatement statement, TableDefinition table, TableColumns columns, int maxRows) throws CatalogException {
		ResultData data = new ResultData(columns);
		data.shared.put("connection", settings);
		QueryResult result = new QueryResult(new ResultHandleImpl(data));
		boolean paged = StringHelper.matches(ConnectionHelper.OFFSET_PAGING, table.getProperty("other:paginationtype"));
		int pageSize = paged ? ClientUtils.getPageSize(settings, table) : 0;
		for (int offset = 0;;) {
			OperationFactory operation = operations(table, columns);
			int before = data.rows.size();
			operation.execute(settings, new QueryRequest(statement, 1), result);
			// a value that went into the URL path belongs to every row read from it
			for (NameValuePair value : operation.queryBuilder.getUriParams()) {
				for (ColumnMetadata column : columns) {
					if (!column.getName().equalsIgnoreCase(value.name)) {
						continue;
					}
					for (ResultRowImpl row : data.rows.subList(before, data.rows.size())) {
						if (row.get(column.getName()) == null) {
							row.set(column.getName(), String.valueOf(value.value));
						}
					}
				}
			}
			int read = ((PathRowCounter) operation.reader).getRowCount();
			offset += read;
			String count = operation.reader.getTotalCount();
			boolean more = StringHelper.isNullOrEmpty(count) ? read >= pageSize : offset < StringHelper.toInt(count, 0);
			if (!paged || read == 0 || !more || (maxRows >= 0 && data.rows.size() >= maxRows)) {
				return data;
			}
			data.input.set("rows@next", String.valueOf(offset));
		}
	}

	/** CREATE SCHEMA: the schemas are the APIs of the catalog, so one can only be named that exists. */
	@Override
	public ExecutionResult executeWithParams(PreparedStatementHandle statement, SelectedValueMap values, int batch) throws Exception {
		if (!(statement.statement instanceof CreateSchemaDefinition)) {
			return new ExecutionResult(TableWriter.write(this, settings, statement));
		}
		CreateSchemaDefinition create = (CreateSchemaDefinition) statement.statement;
		if (!SourcingApiCatalog.hasCatalog(create.name)) {
			throw new CatalogException("The schemas are the APIs of the service; " + create.name + " is none of them.");
		}
		if (!create.ifNotExists) {
			throw new CatalogException("The schema " + create.name + " already exists.");
		}
		return new ExecutionResult(0);
	}

	@Override
	public TableInfo[] getTables() throws Exception {
		return CatalogMetadata.tables(settings);
	}

	@Override
	public TableTypeInfo[] getTableTypes(String catalog) {
		return new TableTypeInfo[] { new TableTypeInfo("TABLE"), new TableTypeInfo("VIEW") };
	}

	/** The columns SELECT finds in the table's rows; those named, or all. */
	@Override
	public ColumnInfo[] getColumns(String catalog, String schema, String table, String[] names) throws Exception {
		List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		for (ColumnMetadata column : getTableColumns(table)) {
			if (names == null || StringHelper.contains(names, column.getName(), true)) {
				columns.add(column);
			}
		}
		return columns.toArray(new ColumnInfo[0]);
	}

	@Override
	public PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table, String column) throws Exception {
		return CatalogMetadata.primaryKeys(settings, table);
	}
}
