/*
 * A public FormatSettings subclass that declares nothing of its own.
 */
package BelteMex;

public class DateFormatUtil extends FormatSettings {
}
