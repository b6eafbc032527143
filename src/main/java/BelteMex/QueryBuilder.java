package BelteMex;

/**
 * Readies the query that reads a table's rows to find its custom fields: SELECT * with the WHERE of the
 * query read, which CustomFieldColumns hands on, as it may hold the values the endpoint's path takes.
 */
abstract class QueryBuilder implements QueryPreparer {

	protected final ConnectionContext context;

	protected QueryBuilder(ConnectionContext context) {
		this.context = context;
	}

	@Override
	public void prepare(ParsedQuery query) throws CatalogException {
		String where = (String) ((ConnectionContextImpl) context).sharedState.get("scan:where");
		if (!StringHelper.isNullOrEmpty(where)) {
			SelectQuery select = (SelectQuery) query.getStatement().getQueryBody();
			select.setWhere(((SelectQuery) SqlParser.parse(select + where).getQueryBody()).getWhere());
		}
	}
}
