/*
 * Joins the select column and select item views of a single expression.
 */
package BelteMex;

public interface SelectExpression extends SelectColumn, SelectColumnItem {
}
