/*
 * Adds no callbacks of its own; it carries exactly LoggerApi's methods.
 */
package BelteMex;

public interface LoggerListener extends LoggerApi {
}
