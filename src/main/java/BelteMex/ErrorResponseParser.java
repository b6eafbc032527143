/*
 * Pulls a code, a message and a retry flag out of an error body and turns them into a
 * ProviderException. A JSON body streams through JsonStreamParser, and its element events fill a
 * table from path to text. An XML body is parsed into a DOM, which XPath queries. parse then tries
 * the configured paths in order and sets the fields that the getters return.
 */
package BelteMex;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Document;

/**
 * Reads an error body (JSON or XML) at the error paths: the first errorcodepath and errormessagepath
 * that hold a value give the code and message; errorretrypath holding errorretryvalue marks a retry.
 * JSON paths name members from /json; /json/[1]/x is member x of the first item of the body's array.
 */
public class ErrorResponseParser implements JsonParseEvents {

	private final String format;
	private final ErrorPathSettings paths;
	private boolean throwOnError = true;
	private final Hashtable<String, String> values = new Hashtable<String, String>();
	private final RowReader.PathStack path = new RowReader.PathStack();
	private String characters;
	private Document document;
	private String code;
	private String message;
	boolean retry;

	public ErrorResponseParser(String format, HttpSettings settings) {
		// Without settings or error paths, an empty ErrorPathSettings makes every lookup find
		// nothing, so parse returns null.
		this(format, settings == null || settings.getErrorPaths() == null ? new ErrorPathSettings() : settings.getErrorPaths());
	}

	ErrorResponseParser(String format, ErrorPathSettings paths) {
		this.format = format;
		this.paths = paths;
	}

	public void setThrowOnError(boolean throwOnError) {
		this.throwOnError = throwOnError;
	}

	/** The error the body tells of, or null where it holds no message. */
	public ProviderException parse(byte[] body) {
		String text = StringHelper.fromBytes(body);
		try {
			// format is final. For any format other than json or xml, neither values nor document
			// is ever filled, so every path lookup fails and parse returns null.
			if ("json".equals(format)) {
				JsonStreamParser parser = new JsonStreamParser(this, null);
				parser.write(text.toCharArray(), 0, text.length());
				parser.close();
			} else if ("xml".equals(format)) {
				document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
			}
		} catch (Exception e) {
			// With throwOnError off, an unreadable body gives null, the same as a body that holds
			// no message.
			if (throwOnError) {
				throw new IllegalArgumentException("The error response cannot be read: " + e.getMessage(), e);
			}
			return null;
		}
		code = first("errorcodepath");
		message = first("errormessagepath");
		String retryValue = first("errorretrypath");
		// Only the first errorretryvalue counts. When it is absent or empty, retry stays false
		// whatever the retry path holds.
		String wanted = StringHelper.coalesce(paths.get("errorretryvalue").isEmpty() ? null : paths.get("errorretryvalue").get(0), "");
		retry = retryValue != null && !wanted.isEmpty() && StringHelper.contains(retryValue, wanted, true);
		if (message == null) {
			return null;
		}
		return ExceptionFactory.create(new ErrorInfo.Builder().message(message).property("exception.code", StringHelper.coalesce(code, ""))
				.property("retry", String.valueOf(retry)).build());
	}

	private String first(String name) {
		for (String at : paths.get(name)) {
			// A JSON path such as /json/[1]/x is looked up as /json[1]/x.
			String value = document != null ? xpath(at) : values.get(at.replace("/[", "["));
			// An empty value counts as absent, so the next path in the list is tried.
			if (!StringHelper.isNullOrEmpty(value)) {
				return value;
			}
		}
		return null;
	}

	private String xpath(String at) {
		try {
			return XPathFactory.newInstance().newXPath().evaluate(at, document);
		} catch (javax.xml.xpath.XPathExpressionException e) {
			return null;
		}
	}

	public String getErrorCode() {
		return code;
	}

	public String getErrorMessage() {
		return message;
	}

	@Override
	public void onStartElement(String name) {
		path.push(name);
	}

	@Override
	public void onCharacters(String text) {
		characters = text;
	}

	@Override
	public void onEndElement(String type) {
		if (type.isEmpty()) {
			// When type is empty, the text is stored under both the plain path and the path
			// indexed at 0. Because putIfAbsent is used, a repeated path keeps the first value
			// seen.
			values.putIfAbsent(path.toString(), characters);
			values.putIfAbsent(path.indexed(0), characters);
		}
		path.pop();
	}
}
