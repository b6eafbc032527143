package BelteMex;

import java.nio.charset.StandardCharsets;

/**
 * Sends a REST request through HttpEngine. Each response header goes to setHeader; the response goes to
 * the registered error handler (with an error for a status of 300 or more, its message read from the body
 * at the request's error paths) and then, where that throws nothing, to the settings for reading.
 */
public abstract class HttpHandlerBase {

	protected final RestRequest request;
	protected final HttpSettings settings;
	private HttpErrorHandler handler;
	private String body;

	protected HttpHandlerBase(RestRequest request, HttpSettings settings) throws ProviderException {
		this.request = request;
		this.settings = settings;
	}

	protected void register(HttpErrorHandler handler) {
		this.handler = handler;
	}

	public void setHeader(String header, String value) {
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Sends the request; a rate-limited one is sent once more after the delay the error handler gave it (the
	 * API's RateLimit-Reset), or RetryWaitTime where the API gave none.
	 */
	public void send(String method) throws CatalogException {
		try {
			sendOnce(method);
		} catch (CatalogException e) {
			if (!ProviderErrors.isRateLimited(e)) {
				throw e;
			}
			try {
				Thread.sleep(e.retryDelay >= 0 ? e.retryDelay : ProviderRegistry.defaultOptions.getInt(OptionKey.RetryWaitTime));
			} catch (InterruptedException interrupted) {
				Thread.currentThread().interrupt();
				throw e;
			}
			sendOnce(method);
		}
	}

	private void sendOnce(String method) throws CatalogException {
		HttpEngine engine = new HttpEngine(null, null);
		engine.setTimeout(request.timeout);
		HttpRequest http = new HttpRequest();
		http.method = StringHelper.isNullOrEmpty(method) ? "GET" : method;
		http.url = request.url;
		http.body = StringHelper.isNullOrEmpty(body) ? null : body.getBytes(StandardCharsets.UTF_8);
		http.headers.add(new RequestHeader("Content-Type", StringHelper.coalesce(request.contentType, "")));
		http.headers.add(new RequestHeader("Accept", StringHelper.coalesce(request.accept, "")));
		http.headers.add(new RequestHeader("Authorization", StringHelper.coalesce(request.authorization, "")));
		http.headers.addAll(request.headers);
		try {
			engine.execute(http);
		} catch (DatabaseException e) {
			throw new ProviderException(e.getMessage(), e);
		}
		for (RequestHeader header : engine.responseHeaders()) {
			setHeader(header.getName(), header.getValue());
		}
		int status = engine.getResultCode();
		byte[] data = engine.getResultData();
		if (settings != null) {
			settings.setErrorPaths(request.errorPaths);
		}
		handler.handleResponse(status, data, status >= 300 ? httpError(status, data) : null);
		if (settings != null) {
			settings.setResponse(data);
		}
	}

	private ProviderException httpError(int status, byte[] data) {
		ErrorResponseParser parser = new ErrorResponseParser(ClientUtils.detectFormat(StringHelper.fromBytes(data)), request.errorPaths);
		parser.parse(data);
		String message = StringHelper.coalesce(parser.getErrorMessage(), "HTTP " + status);
		ProviderException error = new ProviderException(message);
		error.info = new ErrorInfo.Builder().category(ComponentType.HTTP).status(status).message(message)
				.property("retry", String.valueOf(parser.retry)).build();
		return error;
	}
}
