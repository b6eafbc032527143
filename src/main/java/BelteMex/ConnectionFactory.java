package BelteMex;

/** Opens the provider connection: the REST connection, wrapped by the API's handler where there is one. */
public class ConnectionFactory {

	public static ProviderConnection create(ConnectionProperties properties, ProviderLogger logger, ExecutionOptions options,
			ApiHandler handler) throws Exception {
		RestConnection connection = new RestConnection(properties, handler);
		if (handler == null) {
			return connection;
		}
		handler.properties = properties;
		handler.wrapped = connection;
		return handler;
	}
}
