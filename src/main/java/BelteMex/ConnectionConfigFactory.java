package BelteMex;

import java.util.Hashtable;

/**
 * Builds connection settings. A connection opened with DriverConfigOnly (the config: URL form) keeps its
 * settings under its connection string, and later connections with that string take no caller properties.
 */
final class ConnectionConfigFactory {

	private static final ConnectionConfigFactory instance = new ConnectionConfigFactory();
	private final Hashtable<String, ConnectionConfig> configs = new Hashtable<String, ConnectionConfig>();

	static ConnectionConfigFactory getInstance() {
		return instance;
	}

	Object find(String connectionString) {
		return configs.get(connectionString);
	}

	Object create(String kind, String connectionString, Hashtable properties, Hashtable originalProperties) {
		ConnectionContextImpl config = new ConnectionContextImpl(properties);
		if (Boolean.parseBoolean(config.getProperty("DriverConfigOnly"))) {
			configs.put(connectionString, config);
		}
		return config;
	}
}
