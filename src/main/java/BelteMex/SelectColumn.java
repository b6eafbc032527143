/*
 * A named expression in a select list whose column name is, by default, its name.
 */
package BelteMex;

public interface SelectColumn extends NamedExpression {

	default String getColumnName() {
		return getName();
	}
}
