/*
 * Implements java.sql.Connection for the driver over a ConnectionConfig. A closed flag, checked
 * through checkOpen by many methods, blocks use after close or abort; provider() builds the
 * provider connection lazily on first use and hands the same one to statements and metadata
 * queries. Statements come from SAPAribaSourceStatement.create as proxies, and getMetaData answers
 * through a proxy that sends catalog queries to MetadataResultSets. Transactions are fixed at
 * auto-commit with TRANSACTION_NONE, and features it lacks throw SQLFeatureNotSupportedException
 * through unsupported().
 */
package cdata.jdbc.saparibasource;

import BelteMex.ConnectionConfig;
import BelteMex.ConnectionHandle;
import BelteMex.ConnectionProperties;
import BelteMex.JdbcHelper;
import BelteMex.MetadataResultSets;
import BelteMex.ProviderConnection;
import BelteMex.ProviderRegistry;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The driver's java.sql.Connection, built from the connection settings. What it does not support
 * throws SQLFeatureNotSupportedException.
 */
public class SAPAribaSourceConnection extends ConnectionHandle implements Connection {

	/**
	 * The settings given at construction; provider() builds from them, isReadOnly reads Readonly
	 * from them, and unwrap can hand them out.
	 */
	private final ConnectionConfig config;
	/**
	 * Null until provider() first succeeds, then kept for the life of this object.
	 */
	private ProviderConnection provider;
	/**
	 * Set by close or abort and never reset; once true, every method that calls checkOpen throws
	 * SQLException.
	 */
	private boolean closed;

	public SAPAribaSourceConnection(ConnectionConfig config) {
		this.config = config;
	}

	private void checkOpen() throws SQLException {
		if (closed) {
			throw new SQLException("The connection is closed.");
		}
	}

	/** The provider connection on this connection's settings, opened on first use. */
	ProviderConnection provider() throws SQLException {
		// Checked before the null test, so a closed connection never creates a provider.
		checkOpen();
		if (provider == null) {
			try {
				// The config is cast to ConnectionProperties; a failed cast is a
				// ClassCastException, which the catch turns into an SQLException like any other
				// failure.
				provider = ProviderRegistry.createConnection((ConnectionProperties) config, config.getLogger());
			} catch (Exception e) {
				// On failure provider stays null, so the next call tries to create it again.
				throw JdbcHelper.toSQLException(e);
			}
		}
		return provider;
	}

	/**
	 * Generic in its return type so each unsupported method can write return unsupported()
	 * whatever it returns; it never returns normally.
	 */
	private static <T> T unsupported() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public Statement createStatement() throws SQLException {
		checkOpen();
		// A null SQL makes a plain Statement: each execute call then supplies the SQL as its first
		// argument.
		return SAPAribaSourceStatement.create(this, null);
	}

	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		checkOpen();
		return SAPAribaSourceStatement.create(this, sql);
	}

	@Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		return unsupported();
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		checkOpen();
		// The SQL is returned unchanged, with no escape translation.
		return sql;
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		checkOpen();
		// Only true is accepted; asking for manual commit throws, since commit and rollback are
		// unsupported.
		if (!autoCommit) {
			unsupported();
		}
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		checkOpen();
		return true;
	}

	@Override
	public void commit() throws SQLException {
		unsupported();
	}

	@Override
	public void rollback() throws SQLException {
		unsupported();
	}

	@Override
	public void close() {
		// Only sets the flag; calling it again has no further effect.
		closed = true;
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		checkOpen();
		// Each call builds a new proxy whose handler answers by method name alone, so overloads
		// share one case; any name not listed throws SQLFeatureNotSupportedException.
		return (DatabaseMetaData) Proxy.newProxyInstance(DatabaseMetaData.class.getClassLoader(),
				new Class<?>[] { DatabaseMetaData.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getConnection":
						return this;
					case "getURL":
						return url;
					case "getDatabaseProductName":
						return "SAPAribaSource";
					case "getDriverName":
						return driver.getClass().getName();
					case "getDatabaseProductVersion":
					case "getDriverVersion":
						// Product and driver version share one text built from the driver's
						// numbers, so major 1 and minor 2 give "1.2".
						return driver.getMajorVersion() + "." + driver.getMinorVersion();
					case "getDriverMajorVersion":
						return driver.getMajorVersion();
					case "getDriverMinorVersion":
						return driver.getMinorVersion();
					case "getExtraNameCharacters":
					case "getSQLKeywords":
						return "";
					case "getIdentifierQuoteString":
						return "\"";
					case "getDefaultTransactionIsolation":
						return TRANSACTION_NONE;
					case "getTables":
					case "getColumns":
					case "getPrimaryKeys":
					case "getSchemas":
					case "getCatalogs":
					case "getTableTypes":
						try {
							// Catalog queries pass the method name and arguments unchanged to
							// MetadataResultSets; going through provider() means the first such
							// query may open the provider, and any failure surfaces as
							// SQLException.
							return MetadataResultSets.answer(provider(), method.getName(), args);
						} catch (Exception e) {
							throw JdbcHelper.toSQLException(e);
						}
					default:
						throw new SQLFeatureNotSupportedException(method.getName());
					}
				});
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		checkOpen();
		// Only the mode already given by the Readonly setting can be set; asking for the other one
		// throws.
		if (readOnly != isReadOnly()) {
			unsupported();
		}
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		checkOpen();
		// Boolean.parseBoolean reads a missing setting or any text but "true" in any case as
		// false.
		return Boolean.parseBoolean(config.getProperty("Readonly"));
	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		// Accepted and ignored, so getCatalog still returns null.
		checkOpen();
	}

	@Override
	public String getCatalog() throws SQLException {
		checkOpen();
		return null;
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		// Only TRANSACTION_NONE is accepted; any other level throws.
		if (level != TRANSACTION_NONE) {
			unsupported();
		}
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		checkOpen();
		return TRANSACTION_NONE;
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		checkOpen();
		return null;
	}

	@Override
	public void clearWarnings() throws SQLException {
		checkOpen();
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		// Result set type and concurrency are ignored and the plain createStatement is used; the
		// two-option prepareStatement below does the same.
		return createStatement();
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return prepareStatement(sql);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return unsupported();
	}

	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return unsupported();
	}

	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		unsupported();
	}

	@Override
	public void setHoldability(int holdability) throws SQLException {
		unsupported();
	}

	@Override
	public int getHoldability() throws SQLException {
		return unsupported();
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		return unsupported();
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		return unsupported();
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		unsupported();
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		unsupported();
	}

	/**
	 * Unlike the two-option forms, the forms that also take holdability throw.
	 */
	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return unsupported();
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return unsupported();
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return unsupported();
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		return unsupported();
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		return unsupported();
	}

	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		return unsupported();
	}

	@Override
	public Clob createClob() throws SQLException {
		return unsupported();
	}

	@Override
	public Blob createBlob() throws SQLException {
		return unsupported();
	}

	@Override
	public NClob createNClob() throws SQLException {
		return unsupported();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		return unsupported();
	}

	@Override
	public boolean isValid(int timeout) {
		// The timeout is ignored; the answer comes from the closed flag alone, without contacting
		// the provider.
		return !closed;
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		// Client info cannot be set; both setters throw even on an open connection.
		throw new SQLClientInfoException();
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		throw new SQLClientInfoException();
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		checkOpen();
		return info.getProperty(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		checkOpen();
		return (Properties) info.clone();
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return unsupported();
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return unsupported();
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		checkOpen();
	}

	@Override
	public String getSchema() throws SQLException {
		checkOpen();
		return null;
	}

	@Override
	public void abort(Executor executor) {
		// The executor is not used; abort only marks the connection closed, as close does.
		closed = true;
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		unsupported();
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return unsupported();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// This connection is tried before the config, so unwrap(Object.class) returns the
		// connection itself.
		if (iface.isInstance(this)) {
			return iface.cast(this);
		} else if (iface.isInstance(config)) {
			return iface.cast(config);
		}
		throw new SQLException("Not a wrapper for " + iface.getName());
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) {
		// True exactly when unwrap would succeed, checking the same two objects.
		return iface.isInstance(this) || iface.isInstance(config);
	}
}
