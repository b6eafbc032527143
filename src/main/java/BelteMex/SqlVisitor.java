/*
 * The callback that SqlStatement.accept hands each statement to.
 */
package BelteMex;

public interface SqlVisitor {

	void visit(SqlStatement statement) throws Exception;
}
