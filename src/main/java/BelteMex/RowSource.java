/*
 * Declares no members; it serves only as a type to name.
 */
package BelteMex;

interface RowSource {
}
