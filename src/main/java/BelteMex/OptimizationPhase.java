/*
 * Re-exports OptimizationKind.MinimizeCriteria as a package-private constant under another class
 * name.
 */
package BelteMex;

final class OptimizationPhase {
	static final OptimizationKind MinimizeCriteria = OptimizationKind.MinimizeCriteria;
}
