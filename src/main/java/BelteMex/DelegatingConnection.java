/*
 * Base for connections that wrap another provider connection and can be refreshed. Subclasses get
 * the connection properties and the wrapped connection through protected fields, and can override
 * single calls while the rest fall through to the wrapped connection.
 */
package BelteMex;

/*
 * Forwards each call to the wrapped connection when one is set and falls back
 * to an empty or neutral answer otherwise.
 */
public abstract class DelegatingConnection implements ProviderConnection, Refreshable {
	/**
	 * May be null. Every method checks it first, so an unwrapped instance still answers calls
	 * instead of throwing.
	 */
	protected ProviderConnection wrapped = null;
	protected ConnectionProperties properties;

	public DelegatingConnection(ConnectionProperties connectionProperties, ProviderConnection wrappedConnection) {
		properties = connectionProperties;
		wrapped = wrappedConnection;
	}

	@Override
	public boolean isActive() throws Exception {
		if (wrapped != null)
			return wrapped.isActive();
		// With no wrapped connection the connection counts as active.
		return true;
	}

	@Override
	public void setEnabled(boolean enabled) throws Exception {
		// Commands such as this one and open, commit, rollback, flush and the transaction calls do
		// nothing when no connection is wrapped.
		if (wrapped != null)
			wrapped.setEnabled(enabled);
	}

	@Override
	public void open() throws Exception {
		if (wrapped != null)
			wrapped.open();
	}

	@Override
	public void commit() throws Exception {
		if (wrapped != null)
			wrapped.commit();
	}

	@Override
	public void rollback() throws Exception {
		if (wrapped != null)
			wrapped.rollback();
	}

	@Override
	public void setFetchSize(int size) throws Exception {
		if (wrapped != null)
			wrapped.setFetchSize(size);
	}

	// Not forwarded to the wrapped connection.
	@Override
	public void finish() throws Exception {
	}

	@Override
	public TableInfo[] getTables() throws Exception {
		if (wrapped != null)
			return wrapped.getTables();
		// Catalog lookups without a wrapped connection return an empty array of the matching type.
		return new TableInfo[0];
	}

	@Override
	public TableTypeInfo[] getTableTypes(String catalog) throws Exception {
		if (wrapped != null)
			return wrapped.getTableTypes(catalog);
		return new TableTypeInfo[0];
	}

	@Override
	public ColumnInfo[] getColumns(String catalog, String schema,
			String table, String[] columns) throws Exception {
		if (wrapped != null)
			return wrapped.getColumns(catalog, schema, table,
					columns);
		return new ColumnInfo[0];
	}

	@Override
	public PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema,
			String table, String column) throws Exception {
		if (wrapped != null)
			return wrapped.getPrimaryKeys(catalog, schema, table,
					column);
		return new PrimaryKeyInfo[0];
	}

	@Override
	public IndexInfo[] getIndexInfo(String catalog, String schema,
			String table) throws Exception {
		if (wrapped != null)
			return wrapped.getIndexInfo(catalog, schema, table);
		return new IndexInfo[0];
	}

	@Override
	public ForeignKeyInfo[] getForeignKeys(String catalog, String schema,
			String table) throws Exception {
		if (wrapped != null)
			return wrapped.getForeignKeys(catalog, schema, table);
		// Unlike most lookups here, this returns null rather than an empty array, so callers must
		// check for null.
		return null;
	}

	@Override
	public RowIdentifierInfo[] getBestRowIdentifier(String catalog,
			String schema, String table, int scope)
			throws Exception {
		if (wrapped != null)
			return wrapped.getBestRowIdentifier(catalog, schema,
					table, scope);
		// Also returns null, not an empty array, when nothing is wrapped.
		return null;
	}

	@Override
	public KeyInfo[] getExportedKeys(String catalog, String schema,
			String table) throws Exception {
		if (wrapped != null)
			return wrapped.getExportedKeys(catalog, schema, table);
		return new KeyInfo[0];
	}

	@Override
	public KeyColumnInfo[] getImportedKeys(String catalog, String schema,
			String table) throws Exception {
		if (wrapped != null)
			return wrapped.getImportedKeys(catalog, schema, table);
		return new KeyColumnInfo[0];
	}

	@Override
	public KeyInfo[] getCrossReference(String catalog, String schema,
			String table) throws Exception {
		if (wrapped != null)
			return wrapped.getCrossReference(catalog, schema, table);
		return new KeyInfo[0];
	}

	@Override
	public KeyColumnInfo[] getUdts(String catalog, String schema,
			String table) throws Exception {
		if (wrapped != null)
			return wrapped.getUdts(catalog, schema, table);
		return new KeyColumnInfo[0];
	}

	@Override
	public PreparedStatementHandle createStatement(StatementDefinition statement) throws Exception {
		if (wrapped != null)
			return wrapped.createStatement(statement);
		// Statement creation and both execute methods return null without a wrapped connection, so
		// their results need a null check.
		return null;
	}

	@Override
	public QueryResult executeQuery(PreparedStatementHandle statement) throws Exception {
		if (wrapped != null)
			return wrapped.executeQuery(statement);
		return null;
	}

	@Override
	public ExecutionResult executeWithParams(PreparedStatementHandle statement,
			SelectedValueMap values, int batch) throws Exception {
		if (wrapped != null)
			return wrapped.executeWithParams(statement,
					values, batch);
		return null;
	}

	@Override
	public void flush() throws Exception {
		if (wrapped != null)
			wrapped.flush();
	}

	@Override
	public void startTransaction() throws Exception {
		if (wrapped != null)
			wrapped.startTransaction();
	}

	@Override
	public void endTransaction() throws Exception {
		if (wrapped != null)
			wrapped.endTransaction();
	}

	@Override
	public ProviderConnection getWrapped() throws Exception {
		// Returned without any check, so this can be null.
		return wrapped;
	}

	@Override
	public void release(PreparedStatementHandle statement) throws Exception {
		if (wrapped != null)
			wrapped.release(statement);
	}

	// Only forwarded when the wrapped connection supports refreshing.
	@Override
	public void refresh() throws Exception {
		// instanceof is false for null, so this also covers the case where nothing is wrapped.
		if ((wrapped instanceof Refreshable))
			((Refreshable) wrapped).refresh();
	}
}
