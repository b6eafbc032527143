/*
 * Adds nothing to ExceptionFactory; its static builders are reached through this name.
 */
package BelteMex;

public class ErrorMessages extends ExceptionFactory {
}
