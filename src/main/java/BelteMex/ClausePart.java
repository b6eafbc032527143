/*
 * Gives package code short aliases for the COLUMNS and CRITERIA parameter kinds.
 */
package BelteMex;

final class ClausePart {
	static final ParameterKind COLUMNS = ParameterKind.COLUMNS;
	static final ParameterKind CRITERIA = ParameterKind.CRITERIA;
}
