/*
 * An interface that declares no methods; it exists as a type only.
 */
package BelteMex;

interface DbTransaction {
}
