/*
 * Holds one header's name and value, both fixed at construction, and serves wherever a
 * ResponseHeader is expected.
 */
package BelteMex;

/** An HTTP header, sent or received. */
public class RequestHeader implements ResponseHeader {
	private final String name, value;

	public RequestHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}
}
