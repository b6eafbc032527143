/*
 * Two query expressions combined, read as a left side and a right side.
 */
package BelteMex;

public interface CompoundQuery {

	QueryExpression getLeft();

	QueryExpression getRight();
}
