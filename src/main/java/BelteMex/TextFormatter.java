/*
 * An ExceptionFactory subclass with no members; everything comes from its base class.
 */
package BelteMex;

public class TextFormatter extends ExceptionFactory {
}
