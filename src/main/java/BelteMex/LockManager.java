/*
 * Declares an empty interface with no methods to implement.
 */
package BelteMex;

interface LockManager {
}
