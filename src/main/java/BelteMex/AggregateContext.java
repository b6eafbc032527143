package BelteMex;

/** The select list an ORDER BY alias of a function is looked up in. */
class AggregateContext {

	final QueryContext context;

	AggregateContext(QueryContext context) {
		this.context = context;
	}
}
