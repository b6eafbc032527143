/*
 * Exposes the STRING kind of LiteralType as a package-private constant.
 */
package BelteMex;

final class LiteralKind {
	static final LiteralType STRING = LiteralType.STRING;
}
