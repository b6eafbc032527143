/*
 * Gives short names to the OAUTH and HTTP component types.
 */
package BelteMex;

final class ErrorCategory {
	static final ComponentType OAUTH = ComponentType.OAUTH;
	static final ComponentType HTTP = ComponentType.HTTP;
}
