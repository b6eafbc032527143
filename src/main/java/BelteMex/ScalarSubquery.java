package BelteMex;

/** (SELECT ...) as a value. */
class ScalarSubquery extends SubqueryExpression implements ValueExpression {

	ScalarSubquery(QueryExpression query) {
		super(query);
	}
}
