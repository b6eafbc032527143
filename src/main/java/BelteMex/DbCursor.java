/*
 * Declares no methods and works purely as a type to refer to.
 */
package BelteMex;

interface DbCursor {
}
