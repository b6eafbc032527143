/*
 * Gives two OptimizationKind values second names under this class, the same constants as in
 * OptimizationKind.
 */
package BelteMex;

final class RuleType {
	static final OptimizationKind MinimizeIsnullKeyColumn = OptimizationKind.MinimizeIsnullKeyColumn;
	static final OptimizationKind RemoveCatalogColumnQualifier = OptimizationKind.RemoveCatalogColumnQualifier;
}
