package BelteMex;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A client of an OAuth 2.0 token endpoint, set up from a bag of settings: access_token_url, client_id,
 * client_secret, grant_type (CLIENT or REFRESH, with refresh_token), postdataparam:grant_type (the grant
 * posted instead), header:name/value (one more header), other_options (useBasicAuthToGetToken: the client
 * credentials go as Basic authorization). A url setting (the connection's URL) takes the place of the
 * token endpoint's scheme and host.
 */
public class OAuthClient {

	private static final Pattern MEMBER = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

	private final PropertyBag config;
	private RestRequest request;
	private final Hashtable<String, String> response = new Hashtable<String, String>();

	private OAuthClient(PropertyBag config) {
		this.config = config;
	}

	public static OAuthClient create(PropertyBag config) {
		return new OAuthClient(config);
	}

	public void setRequest(RestRequest request) {
		this.request = request;
	}

	/** The members of the token response, as text. */
	public Hashtable getResponseParams() {
		return response;
	}

	public String getAccessToken() {
		return response.get("access_token");
	}

	public String getRefreshToken() {
		return response.get("refresh_token");
	}

	public int getExpiresIn() {
		return StringHelper.toInt(response.get("expires_in"), 0);
	}

	/** Posts the grant to the token endpoint; a refusal is the server's error, as the REST error handler makes it. */
	void requestToken(ProviderConfig state) throws CatalogException {
		boolean refresh = StringHelper.equalsIgnoreCase(config.get("grant_type"), "REFRESH");
		StringBuilder form = new StringBuilder("grant_type=")
				.append(encode(StringHelper.coalesce(config.get("postdataparam:grant_type"), refresh ? "refresh_token" : "client_credentials")));
		if (refresh) {
			form.append("&refresh_token=").append(encode(config.get("refresh_token")));
		}
		String client = StringHelper.coalesce(config.get("client_id"), "") + ":" + StringHelper.coalesce(config.get("client_secret"), "");
		if (StringHelper.contains(config.get("other_options"), "useBasicAuthToGetToken", true)) {
			request.setAuthorization("Basic " + Base64.getEncoder().encodeToString(client.getBytes(StandardCharsets.UTF_8)));
		} else {
			form.append("&client_id=").append(encode(config.get("client_id"))).append("&client_secret=").append(encode(config.get("client_secret")));
		}
		String url = config.get("access_token_url");
		if (!StringHelper.isNullOrEmpty(config.get("url"))) {
			url = StringHelper.trimChars(config.get("url"), "/") + url.replaceFirst("^\\w+://[^/]*", "");
		}
		request.setUrl(url);
		request.setContentType("application/x-www-form-urlencoded");
		if (!StringHelper.isNullOrEmpty(config.get("header:name"))) {
			request.addHeader(config.get("header:name"), config.get("header:value"));
		}
		byte[][] body = new byte[1][];
		ErrorPathSettings[] paths = new ErrorPathSettings[1];
		RestHttpErrorHandler http = new RestHttpErrorHandler(state, request, new HttpSettings() {
			@Override
			public void setResponse(byte[] data) {
				body[0] = data;
			}

			@Override
			public void setErrorPaths(ErrorPathSettings errorPaths) {
				paths[0] = errorPaths;
			}

			@Override
			public ErrorPathSettings getErrorPaths() {
				return paths[0];
			}
		});
		http.setBody(form.toString());
		http.send("POST");
		Matcher m = MEMBER.matcher(StringHelper.fromBytes(body[0]));
		while (m.find()) {
			if (m.group(2) != null || !m.group(3).equals("null")) {
				response.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
			}
		}
	}

	private static String encode(String value) {
		return URLEncoder.encode(StringHelper.coalesce(value, ""), StandardCharsets.UTF_8);
	}
}
