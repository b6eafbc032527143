/*
 * A Comparison with nothing added; ComparisonCondition implements it.
 */
package BelteMex;

public interface ComparisonPredicate extends Comparison {
}
