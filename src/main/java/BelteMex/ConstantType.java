/*
 * Gives the STRING and NUMBER values of LiteralType shorter names.
 */
package BelteMex;

final class ConstantType {
	static final LiteralType STRING = LiteralType.STRING;
	static final LiteralType NUMBER = LiteralType.NUMBER;
}
