/*
 * A package-private interface declaring only advance(), which takes no arguments and returns
 * nothing.
 */
package BelteMex;

interface TokenReader {

	void advance();
}
