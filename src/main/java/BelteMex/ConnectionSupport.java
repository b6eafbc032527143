package BelteMex;

import java.util.Hashtable;

/** What the request path reads of a connection: its properties, its shared state, new requests. */
public class ConnectionSupport {

	public enum DetectionScheme {
		ROW_SCAN, NONE
	}

	public static String getProperty(DataConnection connection, String name) {
		return ((ConnectionContext) connection).getProperty(name);
	}

	/** A request with the connection's Timeout (seconds). */
	public static RestRequest newRequest(DataConnection connection) {
		return new RestRequest(StringHelper.toInt(getProperty(connection, "Timeout"), 60));
	}

	/** The state every statement of the connection shares, such as the RateLimit-Reset the API sent. */
	public static Hashtable<String, Object> getSharedState(ProviderConfig config) {
		return ((ConnectionContextImpl) config.get("connection")).sharedState;
	}

	public static void putValue(Hashtable<String, Object> state, String name, int value) {
		state.put(name, value);
	}

	public static Object getValue(Hashtable<String, Object> state, String name) {
		return state.get(name);
	}

	/** LegacyMode=true in the Other property: a rate-limited request waits a fixed time, not the API's reset. */
	public static boolean isLegacyMode(ProviderConfig config) throws ProviderException {
		try {
			return Boolean.parseBoolean(((ConnectionContextImpl) config.get("connection")).getOtherOption("LegacyMode"));
		} catch (java.sql.SQLException e) {
			throw new ProviderException("The Other property cannot be read: " + e.getMessage(), e);
		}
	}

	public static DetectionScheme getDetectionScheme(String scheme) {
		return StringHelper.equalsIgnoreCase(scheme, "None") ? DetectionScheme.NONE : DetectionScheme.ROW_SCAN;
	}

	public static String getConnectionProperty(ConnectionSettings settings, String name) {
		return settings.getProperty(name);
	}

	/** Gives the request settings every connection property they do not set themselves (URL, Timeout, ...). */
	public static void applyConnectionSettings(PropertyBag config, ConnectionSettings settings) {
		for (String name : ((ConnectionContextImpl) settings).getPropertyNames()) {
			if (config.get(name) == null) {
				config.set(name, settings.getProperty(name));
			}
		}
	}

	/** The URL of an API (a catalog row's other:host) in the connection's environment. */
	public static String resolve(RequestContext context, String host) {
		return ConnectionHelper.resolveHost((DataSession) context, host);
	}
}
