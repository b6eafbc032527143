package BelteMex;

import java.sql.SQLFeatureNotSupportedException;

/**
 * A statement that changes the schema, run by the driver through the provider connection (CREATE SCHEMA:
 * CreateSchemaStatement). Options such as ResetSchemaCacheOnDDL come from the Other connection property,
 * else from the provider's defaults.
 */
public abstract class DdlStatement {

	/** The capabilities the provider has: 1, CREATE SCHEMA. */
	private static final int CAPABILITIES = 1;

	private ProviderConnection connection;
	private PreparedStatementHandle prepared;
	protected PreparedStatementHandle statement;
	protected String commandText;
	protected Object[] commandArguments;
	protected SelectedValueMap selectedValues = new SelectedValueMap();
	protected int executionMode;
	protected boolean checkCapabilities = true;
	protected Context connectionContext;

	/** Runs the statement prepared from sql and its arguments when it is one of this kind; null when it is none. */
	public static ExecutionResult run(ProviderConnection provider, PreparedStatementHandle prepared, String sql, Object[] arguments) throws Exception {
		DdlStatement ddl = prepared.statement instanceof CreateSchemaDefinition ? new CreateSchemaStatement() : null;
		if (ddl == null) {
			return null;
		}
		ddl.connection = provider;
		ddl.prepared = prepared;
		ddl.commandText = sql;
		ddl.commandArguments = arguments;
		ddl.connectionContext = new Context((ConnectionContextImpl) ((DelegatingConnection) provider).properties);
		ddl.validate();
		return ddl.execute();
	}

	public abstract ExecutionResult execute() throws Exception;

	public void validate() throws Exception {
		if (StringHelper.isBlank(commandText)) {
			throw new CatalogException("The statement is empty.");
		}
	}

	protected ProviderConnection getConnection() {
		return connection;
	}

	/** The statement run() was given, prepared from the same sql and arguments. */
	protected PreparedStatementHandle prepareStatement(ProviderConnection provider, StatementDefinition definition) {
		return prepared;
	}

	/** Forgets the columns found for each table: they are read again when next asked for. */
	protected void resetSchemaCache() {
		connectionContext.settings.provider.columnCache.clear();
	}

	protected void requireCapability(int capability, String statement) throws SQLFeatureNotSupportedException {
		if ((CAPABILITIES & capability) == 0) {
			throw new SQLFeatureNotSupportedException(statement + " is not supported.");
		}
	}

	/** The connection's settings as a statement reads them. */
	protected static final class Context {

		final ConnectionContextImpl settings;

		Context(ConnectionContextImpl settings) {
			this.settings = settings;
		}

		boolean getBoolean(OptionKey option, boolean defaultValue) throws java.sql.SQLException {
			String value = settings.getOtherOption(option.name());
			return value != null ? Boolean.parseBoolean(value) : ProviderRegistry.defaultOptions.getBooleanOrDefault(option, defaultValue);
		}

		void log(int level, LogCategory category, String message) {
			settings.getLogger().log(level, category + ": " + message, null);
		}
	}
}
