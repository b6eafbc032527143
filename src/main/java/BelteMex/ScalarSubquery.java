package BelteMex;

/** (SELECT ...) as a value. */
class ScalarSubquery extends SubqueryExpression {

	ScalarSubquery(QueryExpression query) {
		super(query);
	}
}
