/*
 * A subclass of ParserHelper that adds nothing; its static methods are reachable under this name.
 */
package BelteMex;

public class ParserUtils extends ParserHelper {
}
