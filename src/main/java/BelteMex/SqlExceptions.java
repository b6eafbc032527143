/*
 * ExceptionFactory subclass that adds no members of its own.
 */
package BelteMex;

class SqlExceptions extends ExceptionFactory {
}
