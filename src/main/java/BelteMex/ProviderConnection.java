/*
 * Declares what a provider connection offers: lifecycle and transaction control, catalog metadata
 * lookups that each return arrays of info objects, and statement preparation and execution. Every
 * method may throw any Exception, so callers must handle checked failures from each of them.
 */
package BelteMex;

/** A connection of the data provider: metadata, statements and their results. */
public interface ProviderConnection {

	boolean isActive() throws Exception;

	void setEnabled(boolean enabled) throws Exception;

	void open() throws Exception;

	void commit() throws Exception;

	void rollback() throws Exception;

	void setFetchSize(int size) throws Exception;

	void finish() throws Exception;

	TableInfo[] getTables() throws Exception;

	TableTypeInfo[] getTableTypes(String catalog) throws Exception;

	ColumnInfo[] getColumns(String catalog, String schema, String table, String[] columns) throws Exception;

	PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table, String column) throws Exception;

	IndexInfo[] getIndexInfo(String catalog, String schema, String table) throws Exception;

	ForeignKeyInfo[] getForeignKeys(String catalog, String schema, String table) throws Exception;

	RowIdentifierInfo[] getBestRowIdentifier(String catalog, String schema, String table, int scope) throws Exception;

	KeyInfo[] getExportedKeys(String catalog, String schema, String table) throws Exception;

	KeyColumnInfo[] getImportedKeys(String catalog, String schema, String table) throws Exception;

	KeyInfo[] getCrossReference(String catalog, String schema, String table) throws Exception;

	KeyColumnInfo[] getUdts(String catalog, String schema, String table) throws Exception;

	/**
	 * The returned handle is what executeQuery, executeWithParams and release take, so a statement
	 * must be created before it runs.
	 */
	PreparedStatementHandle createStatement(StatementDefinition statement) throws Exception;

	QueryResult executeQuery(PreparedStatementHandle statement) throws Exception;

	/**
	 * Takes the handle with a SelectedValueMap and a batch count, and returns an ExecutionResult
	 * instead of rows.
	 */
	ExecutionResult executeWithParams(PreparedStatementHandle statement, SelectedValueMap values, int batch) throws Exception;

	void flush() throws Exception;

	void startTransaction() throws Exception;

	void endTransaction() throws Exception;

	ProviderConnection getWrapped() throws Exception;

	/**
	 * Takes a handle from createStatement once it is no longer run.
	 */
	void release(PreparedStatementHandle statement) throws Exception;
}
