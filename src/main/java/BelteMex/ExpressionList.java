/*
 * A SqlExpression that is also a List; getItems copies it into an Expression array.
 */
package BelteMex;

import java.util.List;

public interface ExpressionList<T> extends List<T>, SqlExpression {

	default Expression[] getItems() {
		return toArray(new Expression[0]);
	}
}
