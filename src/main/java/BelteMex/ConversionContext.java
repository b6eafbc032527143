/*
 * A type with no members; ConversionRule casts it to QueryContext, so any instance passed there
 * must also be one.
 */
package BelteMex;

public interface ConversionContext {
}
