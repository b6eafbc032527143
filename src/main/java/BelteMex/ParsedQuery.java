/*
 * A QueryRequest subclass that only forwards its constructor arguments.
 */
package BelteMex;

public class ParsedQuery extends QueryRequest {

	public ParsedQuery(SqlStatement statement, int kind) {
		super(statement, kind);
	}
}
