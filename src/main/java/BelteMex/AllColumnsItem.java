/*
 * A WildcardExpression whose constructor argument is always null.
 */
package BelteMex;

class AllColumnsItem extends WildcardExpression {

	AllColumnsItem() {
		super(null);
	}
}
