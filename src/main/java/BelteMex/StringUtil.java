/*
 * A StringHelper subclass that adds nothing and inherits every member unchanged.
 */
package BelteMex;

public class StringUtil extends StringHelper {
}
