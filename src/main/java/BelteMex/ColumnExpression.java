/*
 * Adds getTable to select expressions, naming the table a column belongs to.
 */
package BelteMex;

public interface ColumnExpression extends SelectExpression {

	TableReference getTable();
}
