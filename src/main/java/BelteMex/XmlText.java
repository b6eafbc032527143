/*
 * Subclass of StringHelper that adds no members of its own.
 */
package BelteMex;

public class XmlText extends StringHelper {
}
