/*
 * Another StringHelper subclass with no members of its own, like StringUtil.
 */
package BelteMex;

public class Strings extends StringHelper {
}
