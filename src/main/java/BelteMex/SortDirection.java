/*
 * Order of an ORDER BY item; SqlParser picks Desc only after DESC.
 */
package BelteMex;

public enum SortDirection {
	Asc, Desc
}
