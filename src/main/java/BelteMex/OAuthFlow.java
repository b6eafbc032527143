package BelteMex;

/**
 * Runs an OAuth grant for an operation. The grants used here (client, refresh) need no user, so neither a
 * browser (headless) nor a redirect listener (callbackPort) comes into it: the token is requested at once.
 */
public class OAuthFlow {

	public static void execute(OAuthClient client, OperationContext context, boolean headless, int callbackPort) throws CatalogException {
		client.requestToken((ProviderConfig) context);
	}
}
