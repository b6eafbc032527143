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

	private final ConnectionContextImpl settings;
	private final ApiHandler handler;
	final Hashtable<String, TableColumns> columnCache = new Hashtable<String, TableColumns>();

	RestConnection(ConnectionProperties properties, ApiHandler handler) {
		super(properties, null);
		this.settings = (ConnectionContextImpl) properties;
		this.handler = handler;
		settings.provider = this;
	}

	OperationFactory operations() {
		return handler != null ? handler.createOperationFactory() : ContractApiHandler.operations();
	}

	@Override
	public PreparedStatementHandle createStatement(StatementDefinition statement) throws Exception {
		return new PreparedStatementHandle(SqlParser.parse(statement.sql), statement.parameters);
	}

	@Override
	public QueryResult executeQuery(PreparedStatementHandle statement) throws Exception {
		if (!(statement.statement instanceof SelectStatement)) {
			throw new SQLFeatureNotSupportedException("Only SELECT statements are supported: " + statement.statement);
		}
		SelectStatement select = (SelectStatement) statement.statement;
		if (select.getFrom() == null || !select.getJoins().isEmpty() || select.getWhere() != null || !select.groupBy.isEmpty()
				|| select.having != null || !select.getOrderBy().isEmpty() || select.distinct) {
			throw new SQLFeatureNotSupportedException("Only SELECT columns FROM one table [LIMIT n [OFFSET m]] is supported yet: " + select);
		}
		TableDefinition table = (TableDefinition) MetadataLoader.loadTableProperties(settings, select.getFrom().getName(), true);
		TableColumns columns = getTableColumns(table.getName());
		ResultData read = readRows(select, table, columns, -1);
		TableColumns selected = new TableColumns();
		for (SqlExpression item : select.getColumns()) {
			if (item instanceof WildcardExpression) {
				selected.addAll(columns);
			} else if (item instanceof ColumnReference) {
				selected.add(columns.getColumn(item.getName()));
			} else {
				throw new SQLFeatureNotSupportedException("Only columns can be selected yet: " + item);
			}
		}
		List<ResultRowImpl> rows = read.getRows();
		int from = Math.min(rows.size(), Math.max(select.getOffset(), 0));
		int to = select.getLimit() < 0 ? rows.size() : Math.min(rows.size(), from + select.getLimit());
		ResultData result = new ResultData(selected);
		result.rows.addAll(rows.subList(from, to));
		return new QueryResult(new ResultHandleImpl(result));
	}

	/** The columns of a table, found once per connection in its first RowScanDepth rows (0: all rows). */
	TableColumns getTableColumns(String name) throws CatalogException {
		TableDefinition table = (TableDefinition) MetadataLoader.loadTableProperties(settings, name, true);
		TableColumns columns = columnCache.get(table.getName());
		if (columns != null) {
			return columns;
		}
		int depth = settings.getInt("RowScanDepth", 100);
		ResultData scanned;
		try {
			scanned = readRows(SqlParser.parse("SELECT * FROM " + SqlWriter.quote(table.getName())), table, new TableColumns(),
					depth <= 0 ? -1 : depth);
		} catch (CatalogException e) {
			throw e;
		} catch (Exception e) {
			throw ExceptionFactory.wrap(e);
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
		if (StringHelper.toBoolean(settings.getProperty("IncludeCustomFields"), false)) {
			columns.addAll(CustomFieldColumns.find(settings, table, columns));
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
			OperationFactory operation = operations();
			operation.setXpathConfig(table);
			operation.setSelectorSource(columns);
			operation.execute(settings, new QueryRequest(statement, 1), result);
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
			return super.executeWithParams(statement, values, batch);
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
		return CatalogMetadata.primaryKeys(settings, table, getTableColumns(table));
	}
}
