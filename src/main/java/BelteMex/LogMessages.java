/*
 * Holds the message text for an unreadable RateLimit-Reset header.
 */
package BelteMex;

final class LogMessages {

	static final String RATE_LIMIT_RESET_ERROR = "The RateLimit-Reset header could not be read.";
}
