/*
 * A QueryBuilder over the given connection context, built through the base constructor.
 */
package BelteMex;

class FieldQueryBuilder extends QueryBuilder {

	FieldQueryBuilder(ConnectionContext context, Object options) {
		super(context);
	}
}
