/*
 * Aliases for ComparisonOperator constants that refer to the same objects, so an == test matches
 * either name.
 */
package BelteMex;

final class RelationOperator {
	static final ComparisonOperator EQUAL = ComparisonOperator.EQUAL;
	static final ComparisonOperator NOT_EQUAL = ComparisonOperator.NOT_EQUAL;
	static final ComparisonOperator LIKE = ComparisonOperator.LIKE;
}
