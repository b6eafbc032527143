/*
 * A mutable holder for one outgoing request's settings, filled field by field through its setters
 * while the request is built. Its header lists are handed out by reference, so callers add to them
 * directly.
 */
package BelteMex;

import java.util.ArrayList;

/** A REST request as it is built: URL, headers, formats and where an error body holds its message. */
public class RestRequest implements HttpRequestSettings {

	String url;
	String contentType;
	String accept;
	String format;
	String authorization;
	/**
	 * Set only by the constructor; no setter changes it.
	 */
	final int timeout;
	/**
	 * addHeader appends, so a name added twice is kept twice, in the order added.
	 */
	final ArrayList<RequestHeader> headers = new ArrayList<RequestHeader>();
	final ArrayList<String> skippedHeaders = new ArrayList<String>();
	final ArrayList<String> authHeaders = new ArrayList<String>();
	boolean hideHeaders;
	boolean hideBody;
	/**
	 * Starts non-null; setErrorPaths replaces it with whatever it is given, null included.
	 */
	ErrorPathSettings errorPaths = new ErrorPathSettings();

	RestRequest(int timeout) {
		this.timeout = timeout;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public void addHeader(String name, String value) {
		// A null value is stored as an empty string, so headers added here never carry a null
		// value.
		headers.add(new RequestHeader(name, value == null ? "" : value));
	}

	/** Headers left out of the request log. */
	public ArrayList getSkippedHeaders() {
		return skippedHeaders;
	}

	/**
	 * Returns the live list rather than a copy, so entries a caller adds become part of this
	 * request.
	 */
	public ArrayList getAuthHeaders() {
		return authHeaders;
	}

	public void setHideHeaders(boolean hide) {
		hideHeaders = hide;
	}

	public void setHideBody(boolean hide) {
		hideBody = hide;
	}

	public void setErrorPaths(ErrorPathSettings paths) {
		errorPaths = paths;
	}
}
