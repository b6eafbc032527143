package BelteMex;

/**
 * A header name and value pair, which RequestHeader implements.
 */
public interface ResponseHeader {
	String getName();

	String getValue();
}
