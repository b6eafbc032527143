/*
 * Names the four literal kinds: string, number, boolean and null.
 */
package BelteMex;

public enum LiteralType {
	STRING, NUMBER, BOOLEAN, NULL
}
