/*
 * A QueryBuilder that builds itself from the connection context alone.
 */
package BelteMex;

class CustomFieldQueryBuilder extends QueryBuilder {

	CustomFieldQueryBuilder(ConnectionContext context, Object options) {
		super(context);
	}
}
