/*
 * Gives package code short aliases for the Where and OrderBy clause kinds.
 */
package BelteMex;

final class ClauseType {
	static final ClauseKind Where = ClauseKind.Where;
	static final ClauseKind OrderBy = ClauseKind.OrderBy;
}
