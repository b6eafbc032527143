/*
 * The same two accessors as CompoundQuery, declared under a separate type.
 */
package BelteMex;

public interface CompoundStatement {

	QueryExpression getLeft();

	QueryExpression getRight();
}
