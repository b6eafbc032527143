/*
 * Holds the settings of a SOAP call, each setter storing its value through ComponentBase.set under
 * the property name matching the setter. It also collects SoapParameter entries through addEntry.
 * A setting the base refuses goes to the events target given to the constructor.
 */
package BelteMex;

/** Stand-in for the SOAP engine SoapClientStub drives: its settings and parameters, no SOAP is sent; a refusal raises onError. */
public class SoapComponent extends ComponentBase {
	public SoapComponent(SoapEvents events, Object owner) {
		// The refusal arrives as (message, code) and is passed on as onError(code, message), with
		// the order swapped.
		super("SoapComponent", owner, (message, code) -> events.onError(code, message));
	}

	public void setSoapAction(String value) {
		set("SoapAction", value);
	}

	public void setAuthScheme(int value) {
		set("AuthScheme", value);
	}

	public void setProxyAuthScheme(int value) {
		set("ProxyAuthScheme", value);
	}

	public void setProxyServer(String value) {
		set("ProxyServer", value);
	}

	public void setProxyUser(String value) {
		set("ProxyUser", value);
	}

	public void setProxyPassword(String value) {
		set("ProxyPassword", value);
	}

	public void setMethod(String value) {
		set("Method", value);
	}

	public void setEncodingStyle(String value) {
		set("EncodingStyle", value);
	}

	public void setRedirectMode(int value) {
		set("RedirectMode", value);
	}

	public void setMaxResponseSize(long value) {
		set("MaxResponseSize", value);
	}

	public void setUrl(String value) {
		set("Url", value);
	}

	public void setMethodUri(String value) {
		set("MethodUri", value);
	}

	public void setValueFormat(String value) {
		set("ValueFormat", value);
	}

	public void addParameter(SoapParameter parameter) {
		addEntry(parameter);
	}
}
