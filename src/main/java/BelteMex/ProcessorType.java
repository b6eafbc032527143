/*
 * Re-exports OptimizationKind.OffsetNormalizer as a package-private constant under another class
 * name.
 */
package BelteMex;

final class ProcessorType {
	static final OptimizationKind OffsetNormalizer = OptimizationKind.OffsetNormalizer;
}
