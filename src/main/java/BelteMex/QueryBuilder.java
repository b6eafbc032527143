package BelteMex;

/**
 * Readies the query that reads a table's rows to find its custom fields: the whole table, as SELECT *
 * reads it, so there is nothing to add.
 */
abstract class QueryBuilder implements QueryPreparer {

	protected final ConnectionContext context;

	protected QueryBuilder(ConnectionContext context) {
		this.context = context;
	}

	@Override
	public void prepare(ParsedQuery query) throws CatalogException {
	}
}
