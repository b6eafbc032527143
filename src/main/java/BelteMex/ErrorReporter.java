/*
 * Adds nothing to ExceptionFactory; its static builders are reached through this name.
 */
package BelteMex;

final class ErrorReporter extends ExceptionFactory {
}
