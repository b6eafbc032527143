/*
 * An ExecutionContext that also carries a SqlDialectParser fixed at construction.
 */
package BelteMex;

class ParserContext extends ExecutionContext {

	final SqlDialectParser dialect;

	ParserContext(SqlDialectParser dialect) {
		this.dialect = dialect;
	}
}
