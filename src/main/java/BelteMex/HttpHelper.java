package BelteMex;

public class HttpHelper extends RestHttpErrorHandler {

	public HttpHelper(OperationData data, HttpRequestSettings settings, Object observer) throws ProviderException {
		super(data, (RestRequest) settings, null);
	}

	public static void configureRequest(RequestContext context, HttpRequestSettings settings) throws ProviderException {
		addAuthHeaders(context, (RestRequest) settings);
	}
}
