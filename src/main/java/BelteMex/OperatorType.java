/*
 * Re-exports the NestedJoin and TableauOperator constants of OptimizationKind for package use.
 */
package BelteMex;

final class OperatorType {
	static final OptimizationKind NestedJoin = OptimizationKind.NestedJoin;
	static final OptimizationKind TableauOperator = OptimizationKind.TableauOperator;
}
