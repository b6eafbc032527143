package BelteMex;

/*
 * Forwards each call to the wrapped connection when one is set and falls back
 * to an empty or neutral answer otherwise.
 */
public abstract class DelegatingConnection implements ProviderConnection, Refreshable {
	/**
	 * When null, every forwarded call below does nothing or returns a neutral value instead of
	 * failing.
	 */
	protected ProviderConnection wrapped = null;
	protected ConnectionProperties properties;

	public DelegatingConnection(ConnectionProperties paramConnectionProperties, ProviderConnection paramConnectionWrapper) {
		properties = paramConnectionProperties;
		wrapped = paramConnectionWrapper;
	}

	@Override
	public boolean isActive() throws Exception {
		if (wrapped != null)
			return wrapped.isActive();
		return true;
	}

	@Override
	public void setEnabled(boolean paramBoolean) throws Exception {
		if (wrapped != null)
			wrapped.setEnabled(paramBoolean);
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
	public void setFetchSize(int paramInt) throws Exception {
		if (wrapped != null)
			wrapped.setFetchSize(paramInt);
	}

	// Not forwarded to the wrapped connection.
	@Override
	public void finish() throws Exception {
	}

	@Override
	public TableInfo[] getTables() throws Exception {
		if (wrapped != null)
			return wrapped.getTables();
		return new TableInfo[0];
	}

	@Override
	public TableTypeInfo[] getTableTypes(String paramString) throws Exception {
		if (wrapped != null)
			return wrapped.getTableTypes(paramString);
		return new TableTypeInfo[0];
	}

	@Override
	public ColumnInfo[] getColumns(String paramString1, String paramString2,
			String paramString3, String[] paramArrayOfString) throws Exception {
		if (wrapped != null)
			return wrapped.getColumns(paramString1, paramString2, paramString3,
					paramArrayOfString);
		return new ColumnInfo[0];
	}

	@Override
	public PrimaryKeyInfo[] getPrimaryKeys(String paramString1, String paramString2,
			String paramString3, String paramString4) throws Exception {
		if (wrapped != null)
			return wrapped.getPrimaryKeys(paramString1, paramString2, paramString3,
					paramString4);
		return new PrimaryKeyInfo[0];
	}

	@Override
	public IndexInfo[] getIndexInfo(String paramString1, String paramString2,
			String paramString3) throws Exception {
		if (wrapped != null)
			return wrapped.getIndexInfo(paramString1, paramString2, paramString3);
		return new IndexInfo[0];
	}

	@Override
	public ForeignKeyInfo[] getForeignKeys(String paramString1, String paramString2,
			String paramString3) throws Exception {
		if (wrapped != null)
			return wrapped.getForeignKeys(paramString1, paramString2, paramString3);
		return null;
	}

	@Override
	public RowIdentifierInfo[] getBestRowIdentifier(String paramString1,
			String paramString2, String paramString3, int paramInt)
			throws Exception {
		if (wrapped != null)
			return wrapped.getBestRowIdentifier(paramString1, paramString2,
					paramString3, paramInt);
		return null;
	}

	@Override
	public KeyInfo[] getExportedKeys(String paramString1, String paramString2,
			String paramString3) throws Exception {
		if (wrapped != null)
			return wrapped.getExportedKeys(paramString1, paramString2, paramString3);
		return new KeyInfo[0];
	}

	@Override
	public KeyColumnInfo[] getImportedKeys(String paramString1, String paramString2,
			String paramString3) throws Exception {
		if (wrapped != null)
			return wrapped.getImportedKeys(paramString1, paramString2, paramString3);
		return new KeyColumnInfo[0];
	}

	@Override
	public KeyInfo[] getCrossReference(String paramString1, String paramString2,
			String paramString3) throws Exception {
		if (wrapped != null)
			return wrapped.getCrossReference(paramString1, paramString2, paramString3);
		return new KeyInfo[0];
	}

	@Override
	public KeyColumnInfo[] getUdts(String paramString1, String paramString2,
			String paramString3) throws Exception {
		if (wrapped != null)
			return wrapped.getUdts(paramString1, paramString2, paramString3);
		return new KeyColumnInfo[0];
	}

	@Override
	public PreparedStatementHandle createStatement(StatementDefinition paramDDCStatement) throws Exception {
		if (wrapped != null)
			return wrapped.createStatement(paramDDCStatement);
		return null;
	}

	@Override
	public QueryResult executeQuery(PreparedStatementHandle paramPreparedStatement) throws Exception {
		if (wrapped != null)
			return wrapped.executeQuery(paramPreparedStatement);
		return null;
	}

	@Override
	public ExecutionResult executeWithParams(PreparedStatementHandle paramPreparedStatement,
			SelectedValueMap paramSelectedValueMap, int paramInt) throws Exception {
		if (wrapped != null)
			return wrapped.executeWithParams(paramPreparedStatement,
					paramSelectedValueMap, paramInt);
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
		return wrapped;
	}

	@Override
	public void release(PreparedStatementHandle paramPreparedStatement) throws Exception {
		if (wrapped != null)
			wrapped.release(paramPreparedStatement);
	}

	// Only forwarded when the wrapped connection supports refreshing.
	@Override
	public void refresh() throws Exception {
		// instanceof is false for null, so a missing wrapped connection needs no separate check.
		if ((wrapped instanceof Refreshable))
			((Refreshable) wrapped).refresh();
	}
}
