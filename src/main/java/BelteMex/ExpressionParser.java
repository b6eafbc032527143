/*
 * Adds no members of its own to ParserHelper.
 */
package BelteMex;

public class ExpressionParser extends ParserHelper {
}
