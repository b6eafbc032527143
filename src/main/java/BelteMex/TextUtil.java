/*
 * Another StringHelper subclass with no members, like StringUtil and Strings.
 */
package BelteMex;

public class TextUtil extends StringHelper {
}
