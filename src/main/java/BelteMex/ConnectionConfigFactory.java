package BelteMex;

import java.util.Hashtable;

/**
 * Builds connection settings. A connection opened with DriverConfigOnly (the config: URL form) keeps its
 * settings under its connection string, and later connections with that string take no caller properties.
 */
final class ConnectionConfigFactory {

	private static final ConnectionConfigFactory instance = new ConnectionConfigFactory();
	private final Hashtable<String, Hashtable> configs = new Hashtable<String, Hashtable>();

	static ConnectionConfigFactory getInstance() {
		return instance;
	}

	Object find(String connectionString) {
		return configs.get(connectionString);
	}

	Object create(String kind, String connectionString, Hashtable properties, Hashtable originalProperties) {
		Hashtable kept = configs.get(connectionString);
		ConnectionContextImpl config = new ConnectionContextImpl(kept == null ? properties : kept);
		if (kept == null && Boolean.parseBoolean(config.getProperty("DriverConfigOnly"))) {
			configs.put(connectionString, properties);
		}
		return config;
	}
}
