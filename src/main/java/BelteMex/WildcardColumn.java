/*
 * Marker interface that ties a wildcard column to StarExpression.
 */
package BelteMex;

public interface WildcardColumn extends StarExpression {
}
