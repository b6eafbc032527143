/*
 * An empty interface: it declares no methods, so implementing it adds no obligations.
 */
package BelteMex;

interface StatementCache {
}
