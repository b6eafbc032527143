/*
 * Base for provider commands that keeps the context, row schema, connection and options given at
 * construction.
 */
package BelteMex;

import java.util.Hashtable;

public abstract class ProviderCommandBase implements ProviderCommand, OperationHandler {
	protected RowSchema schema;
	protected Object connection;
	protected Hashtable options;
	protected ProviderContext context;
	protected ConnectionSettings settings;

	protected ProviderCommandBase(ProviderContext context,
			RowSchema schema, Object connection, Hashtable options) {

		this.schema = schema;
		this.connection = connection;
		this.options = options;
		this.context = context;
		// Settings are taken from the context once, so the context must not be null.
		settings = context.getConnectionSettings();
	}

	public ConnectionSettings getSettings() {
		return settings;
	}
}
