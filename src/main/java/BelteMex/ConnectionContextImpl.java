package BelteMex;

import java.util.Hashtable;

/**
 * Connection settings built by ConnectionConfigFactory: the normalized properties with their defaults,
 * the values the caller gave, and the connection string they came from.
 */
class ConnectionContextImpl implements ConnectionConfig, RequestContext {

	final String kind;
	final String connectionString;
	final Hashtable properties;
	final Hashtable originalProperties;

	ConnectionContextImpl(String kind, String connectionString, Hashtable properties, Hashtable originalProperties) {
		this.kind = kind;
		this.connectionString = connectionString;
		this.properties = properties;
		this.originalProperties = originalProperties;
	}

	@Override
	public String getProperty(String name) {
		Object value = properties.get(name.replace(" ", "").replace("_", "").toLowerCase());
		return value == null ? null : value.toString();
	}
}
