package BelteMex;

/** A client sent something the protocol does not allow. */
class WireProtocolException extends Exception {

	WireProtocolException(String message) {
		super(message);
	}
}
