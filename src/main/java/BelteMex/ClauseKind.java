/*
 * Lists the four kinds a Clause can have: join, where, grouping, order by.
 */
package BelteMex;

public enum ClauseKind {
	Join, Where, Grouping, OrderBy
}
