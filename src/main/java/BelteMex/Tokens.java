/*
 * Package-level aliases for the open and close parenthesis constants of SqlToken.
 */
package BelteMex;

final class Tokens {
	static final SqlToken OPEN_PAREN = SqlToken.OPEN_PAREN;
	static final SqlToken CLOSE_PAREN = SqlToken.CLOSE_PAREN;
}
