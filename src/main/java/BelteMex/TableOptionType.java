/*
 * The kinds of table option, where CHECK is the only constant.
 */
package BelteMex;

public enum TableOptionType {
	CHECK
}
