/*
 * Lists the four statement kinds: SELECT, INSERT, UPDATE and DELETE.
 */
package BelteMex;

public enum Operation {
	SELECT, INSERT, UPDATE, DELETE
}
