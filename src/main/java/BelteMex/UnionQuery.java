/*
 * A two-sided query that exposes its left and right query expressions.
 */
package BelteMex;

public interface UnionQuery {

	QueryExpression getLeft();

	QueryExpression getRight();
}
