/*
 * An interface with no methods; only its type is used.
 */
package BelteMex;

interface DbSession {
}
