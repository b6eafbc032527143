/*
 * A SqlQuery built from a statement, or from a QueryBlock cast to SqlStatement.
 */
package BelteMex;

public class StatementNode extends SqlQuery {

	public StatementNode(SqlStatement statement) {
		super(statement);
	}

	StatementNode(QueryBlock query) {
		super((SqlStatement) query);
	}
}
