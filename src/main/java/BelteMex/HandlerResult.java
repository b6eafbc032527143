/*
 * An empty interface that declares no methods.
 */
package BelteMex;

interface HandlerResult {
}
