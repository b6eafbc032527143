/*
 * A SqlQuery over the given statement, adding nothing to it.
 */
package BelteMex;

class StatementWrapper extends SqlQuery {

	StatementWrapper(SqlStatement statement) {
		super(statement);
	}
}
