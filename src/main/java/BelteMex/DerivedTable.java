/*
 * A subquery used as a table in FROM, printed as the parenthesised query followed by its alias and
 * hints.
 */
package BelteMex;

/** (SELECT ...) AS alias in FROM. */
public class DerivedTable extends TableReference {

	protected final QueryExpression query;

	public DerivedTable(QueryExpression query) {
		// A derived table has no name of its own, so every part of its qualified name is null.
		super(QualifiedName.of(null, null, null));
		this.query = query;
	}

	public QueryExpression getQuery() {
		return query;
	}

	@Override
	public String toString() {
		return "(" + query + ")" + aliasAndHints();
	}

	@Override
	public QueryBlock getQueryBlock() {
		return query;
	}

	/**
	 * Gives a TableReference.Builder with no name that carries the query block.
	 */
	public static TableReference.Builder builder(QueryBlock query) {
		return new TableReference.Builder(null, null, null).queryBlock(query);
	}
}
