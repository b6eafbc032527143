/*
 * Two parameter kinds are declared: COLUMNS and CRITERIA.
 */
package BelteMex;

public enum ParameterKind {
	COLUMNS, CRITERIA
}
