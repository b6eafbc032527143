/*
 * A node list of SQL expressions, adding nothing to NodeList.
 */
package BelteMex;

class SelectItemList extends NodeList<SqlExpression> {
}
