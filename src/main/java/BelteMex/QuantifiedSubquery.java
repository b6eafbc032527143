/*
 * Adds nothing to SubqueryExpression; the type alone marks the quantified form.
 */
package BelteMex;

/** ANY | ALL (SELECT ...). */
class QuantifiedSubquery extends SubqueryExpression {

	QuantifiedSubquery(QueryExpression query) {
		super(query);
	}
}
