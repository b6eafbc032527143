/*
 * Request settings live as named properties in the ComponentBase store (text, get, set). execute
 * assembles a java.net.http request from them and keeps the response for the getters. HttpClient
 * instances are shared by every engine through a static map keyed by redirect, timeout and proxy
 * URL. The engine gives ComponentBase a handler that forwards to events.onError when events is not
 * null, while Options route theirs to fireError. Streams given by setInputStream and
 * setOutputStream replace Data as the body source and receive the response body, and flush and
 * close act on them.
 */
package BelteMex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocket;

/**
 * HTTP engine on the JDK's HttpClient. execute sends one request: its URL is Scheme (or https when
 * Secure, else http), Host, Port and Path, or Path alone when it holds a whole URL; its method is
 * Method, else POST with a body and GET without; its body is Data or the input stream. The
 * response's status, headers and body are kept and raised as onStatusLine, onHeader for each
 * header, onProgress with the body and onEnd; a failure raises onError and is thrown.
 */
public class HttpEngine extends ComponentBase {
	/** One client for each redirect, timeout and proxy setting, kept so that requests share its connections. */
	private static final Map<List<Object>, HttpClient> CLIENTS = new java.util.concurrent.ConcurrentHashMap<List<Object>, HttpClient>();
	/**
	 * May be null; every use checks for null, so an engine without events only keeps its results.
	 */
	private final HttpEvents events;
	/**
	 * Sent on every request, after Authorization and the fixed headers and before the request's
	 * own.
	 */
	private final List<RequestHeader> requestHeaders = new ArrayList<RequestHeader>();
	/**
	 * Cleared and refilled on each successful execute, one entry per header value, so a repeated
	 * header appears once for each value.
	 */
	private final List<RequestHeader> responseHeaders = new ArrayList<RequestHeader>();
	private final Options options = new Options(), secondaryOptions = new Options();
	private InputStream in;
	private OutputStream out;
	private int resultCode;
	/**
	 * Starts empty, so getResult and the length passed to onProgress work before any request.
	 */
	private byte[] resultData = new byte[0];
	private String summary = "";

	/** Option sets kept with the engine; their refusals are the engine's. */
	public class Options extends ComponentBase {
		Options() {
			// Forwards with the arguments swapped into fireError's code-first order.
			super("HttpOptions", HttpEngine.this, (message, code) -> HttpEngine.this.fireError(code, message));
		}

		public void setFlag(boolean value) {
			set("Flag", value);
		}

		public void setSwitch(boolean value) {
			set("Switch", value);
		}

		public void setLimit(int value) {
			set("Limit", value);
		}

		public void setOrder(int value) {
			set("Order", value);
		}

		public void setIncrement(int value) {
			set("Increment", value);
		}

		public void setLabel(String value) {
			set("Label", value);
		}

		public void setMessage(String value) {
			set("Message", value);
		}
	}

	public HttpEngine(HttpEvents events, Object owner) {
		super("HttpEngine", owner, (message, code) -> {
			if (events != null) {
				events.onError(code, message);
			}
		});
		this.events = events;
	}

	public void execute(HttpRequest request) {
		String path = text("Path");
		String url = request.url != null ? request.url : path.contains("://") ? path
				: (text("Scheme").isEmpty() ? (isSecure() ? "https" : "http") : text("Scheme")) + "://" + text("Host")
						+ (getPort() > 0 ? ":" + getPort() : "") + (path.startsWith("/") ? "" : "/") + path;
		try {
			// Body precedence is request.body, then the whole input stream, then Data, which may
			// be null; the stream is read to its end, so a second execute gets only what remains.
			byte[] body = request.body != null ? request.body : in != null ? in.readAllBytes() : getData();
			// A zero-length body counts as none, so a request with empty Data defaults to GET.
			String method = request.method != null ? request.method : !text("Method").isEmpty() ? text("Method")
					: body != null && body.length > 0 ? "POST" : "GET";
			// The key comes from the current settings, so changing redirect, timeout or proxy
			// selects or builds another client; nothing is ever removed from the map.
			HttpClient client = CLIENTS.computeIfAbsent(List.of(isAutoRedirect(), getTimeout(), text("ProxyUrl")), key -> {
				HttpClient.Builder made = HttpClient.newBuilder()
						.followRedirects(isAutoRedirect() ? HttpClient.Redirect.NORMAL : HttpClient.Redirect.NEVER);
				// Timeout is in seconds and bounds only connecting; Deadline below is in
				// milliseconds and bounds waiting for the response.
				if (getTimeout() > 0) {
					made.connectTimeout(Duration.ofSeconds(getTimeout()));
				}
				if (!text("ProxyUrl").isEmpty()) {
					URI proxy = URI.create(text("ProxyUrl"));
					// Only the proxy URL's host and port are used; a URL without a port gives -1,
					// which InetSocketAddress rejects with IllegalArgumentException, caught below.
					made.proxy(ProxySelector.of(new InetSocketAddress(proxy.getHost(), proxy.getPort())));
				}
				return made.build();
			});
			java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(URI.create(url)).method(method,
					body == null || body.length == 0 ? java.net.http.HttpRequest.BodyPublishers.noBody()
							: java.net.http.HttpRequest.BodyPublishers.ofByteArray(body));
			// setDeadline stores a Long, which the cast expects.
			if (get("Deadline") != null && (Long) get("Deadline") > 0) {
				builder.timeout(Duration.ofMillis((Long) get("Deadline")));
			}
			List<RequestHeader> headers = new ArrayList<RequestHeader>();
			// An explicit Authorization wins; otherwise User and Password give Basic credentials,
			// e.g. user a and password b encode a:b; with no user the value stays empty and is
			// dropped below.
			headers.add(new RequestHeader("Authorization", !text("Authorization").isEmpty() ? text("Authorization")
					: getUser().isEmpty() ? "" : "Basic " + Base64.getEncoder().encodeToString(
							(getUser() + ":" + text("Password")).getBytes(StandardCharsets.UTF_8))));
			// Pairs of header name and property name; Cookie and Origin use the same text for
			// both.
			String[] named = { "Content-Type", "ContentType", "Accept", "AcceptType", "User-Agent", "UserAgent", "Cookie", "Cookie", "Origin", "Origin" };
			for (int i = 0; i < named.length; i += 2) {
				headers.add(new RequestHeader(named[i], text(named[i + 1])));
			}
			// builder.header adds rather than replaces, so a name supplied at two levels is sent
			// twice.
			headers.addAll(requestHeaders);
			headers.addAll(request.headers);
			for (RequestHeader header : headers) {
				// Empty values are skipped, which keeps unset properties and an absent
				// Authorization out of the request.
				if (!header.getValue().isEmpty()) {
					builder.header(header.getName(), header.getValue());
				}
			}
			// Blocks until the whole body has arrived; any status, error codes included, returns
			// normally here.
			HttpResponse<byte[]> response = client.send(builder.build(), HttpResponse.BodyHandlers.ofByteArray());
			resultCode = response.statusCode();
			resultData = response.body();
			// Only HTTP/2 is told apart from HTTP/1.1; the summary has no reason phrase, e.g.
			// HTTP/1.1 404.
			String version = response.version() == HttpClient.Version.HTTP_2 ? "HTTP/2" : "HTTP/1.1";
			summary = version + " " + resultCode;
			responseHeaders.clear();
			for (Map.Entry<String, List<String>> entry : response.headers().map().entrySet()) {
				for (String value : entry.getValue()) {
					responseHeaders.add(new RequestHeader(entry.getKey(), value));
				}
			}
			// The body goes to the output stream and also stays in resultData.
			if (out != null) {
				out.write(resultData);
			}
			if (events != null) {
				events.onStatusLine(version, resultCode, "");
				for (RequestHeader header : responseHeaders) {
					events.onHeader(header.getName(), header.getValue());
				}
				// A single progress event carries the whole body at 100 percent.
				events.onProgress(1, resultData.length, 100, resultData);
				events.onEnd(1);
			}
		} catch (IOException | IllegalArgumentException e) {
			throw refuse(5, url + ": " + e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag before refusing.
			Thread.currentThread().interrupt();
			throw refuse(5, url + ": interrupted");
		}
	}

	public void start() {
		execute(new HttpRequest());
	}

	/** Sends the text, in Charset (UTF-8 when empty), as the request body. */
	public void sendText(String text) {
		HttpRequest request = new HttpRequest();
		// An unknown Charset name makes Charset.forName throw before any request is built.
		request.body = text.getBytes(charset());
		execute(request);
	}

	public void sendMessage(String message) {
		sendText(message);
	}

	/** The Authorization header of the next requests; it replaces the one built from User and Password. */
	public void authenticate(String message) {
		set("Authorization", message);
	}

	public void flush() {
		streams(false);
	}

	/** Flushes and closes the streams the engine was given. */
	public void close() {
		streams(true);
	}

	/**
	 * flush touches only the output; close then closes the input before the output.
	 */
	private void streams(boolean close) {
		try {
			if (out != null) {
				out.flush();
			}
			if (close && in != null) {
				in.close();
			}
			if (close && out != null) {
				out.close();
			}
		} catch (IOException e) {
			throw refuse(5, e.toString());
		}
	}

	private Charset charset() {
		// The same setting decodes getResult, so text sent and text read use one charset.
		return text("Charset").isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(text("Charset"));
	}

	public List<RequestHeader> requestHeaders() {
		return requestHeaders;
	}

	public List<RequestHeader> responseHeaders() {
		return responseHeaders;
	}

	/** The first response header of this name, ignoring case, or "". */
	public String lookupHeader(String name) {
		for (RequestHeader header : responseHeaders) {
			if (header.getName().equalsIgnoreCase(name)) {
				return header.getValue();
			}
		}
		return "";
	}

	public Options options() {
		return options;
	}

	public Options secondaryOptions() {
		return secondaryOptions;
	}

	public int getResultCode() {
		return resultCode;
	}

	public byte[] getResultData() {
		return resultData;
	}

	public String getResult() {
		return new String(resultData, charset());
	}

	public String getSummary() {
		return summary;
	}

	/** The response headers, one "name: value" line each. */
	public String getDetails() {
		StringBuilder details = new StringBuilder();
		for (RequestHeader header : responseHeaders) {
			// Each line ends with CRLF, the last one included.
			details.append(header.getName()).append(": ").append(header.getValue()).append("\r\n");
		}
		return details.toString();
	}

	/** The JDK's client shows no socket. */
	public SSLSocket getSslSocket() {
		return null;
	}

	public void addValue(ValueEntry entry) {
		addEntry(entry);
	}

	/** Adds the entry in place of those with the same text. */
	public void putValue(ValueEntry entry) {
		// Entries with a null name are never removed.
		entries.removeIf(e -> e.name != null && e.name.equals(entry.name));
		addEntry(entry);
	}

	public void setInputStream(InputStream stream) {
		in = stream;
	}

	public void setOutputStream(OutputStream stream) {
		out = stream;
	}

	public byte[] getData() {
		return (byte[]) get("Data");
	}

	public String getHost() {
		return text("Host");
	}

	public String getPath() {
		return text("Path");
	}

	public String getUser() {
		return text("User");
	}

	public String getCharset() {
		return text("Charset");
	}

	public String getScheme() {
		return text("Scheme");
	}

	public int getPort() {
		// Port and Timeout are stored as Integer; an absent value reads as 0, which execute treats
		// as unset.
		return get("Port") == null ? 0 : (Integer) get("Port");
	}

	public int getTimeout() {
		return get("Timeout") == null ? 0 : (Integer) get("Timeout");
	}

	public boolean isSecure() {
		// Secure is false unless explicitly set true.
		return Boolean.TRUE.equals(get("Secure"));
	}

	public boolean isAutoRedirect() {
		// Redirects are on by default; only an explicit false turns them off.
		return !Boolean.FALSE.equals(get("AutoRedirect"));
	}

	public void setAutoRedirect(boolean value) {
		set("AutoRedirect", value);
	}

	public void setEncoding(String value) {
		set("Encoding", value);
	}

	public void setCharset(String value) {
		set("Charset", value);
	}

	public void setOrigin(String value) {
		set("Origin", value);
	}

	public void setStatus(int value) {
		set("Status", value);
	}

	public void setRetryCount(int value) {
		set("RetryCount", value);
	}

	public void setDeadline(long value) {
		set("Deadline", value);
	}

	public void setCookie(String value) {
		set("Cookie", value);
	}

	public void setScheme(String value) {
		set("Scheme", value);
	}

	public void setMethod(String value) {
		set("Method", value);
	}

	public void setContentType(String value) {
		set("ContentType", value);
	}

	public void setAcceptType(String value) {
		set("AcceptType", value);
	}

	public void setUserAgent(String value) {
		set("UserAgent", value);
	}

	public void setData(byte[] value) {
		set("Data", value);
	}

	public void setEntry(SizedEntry value) {
		set("Entry", value);
	}

	public void setProxyUrl(String value) {
		set("ProxyUrl", value);
	}

	public void setAlias(String value) {
		set("Alias", value);
	}

	public void setSecret(String value) {
		set("Secret", value);
	}

	public void setMimeType(String value) {
		set("MimeType", value);
	}
}
