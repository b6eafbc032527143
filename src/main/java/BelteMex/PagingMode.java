/*
 * Paging modes; STANDARD is the only one declared.
 */
package BelteMex;

public enum PagingMode {
	STANDARD
}
