package BelteMex;

/** What a provider command runs in: the connection's settings. */
public class ProviderContext {

	private final ConnectionSettings settings;

	public ProviderContext(ConnectionSettings settings) {
		this.settings = settings;
	}

	public ConnectionSettings getConnectionSettings() {
		return settings;
	}
}
