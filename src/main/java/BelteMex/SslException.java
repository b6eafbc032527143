/*
 * Checked TLS failure with a cause, thrown by SslTransport's receive methods.
 */
package BelteMex;

class SslException extends Exception {

	SslException(String message, Throwable cause) {
		super(message, cause);
	}
}
