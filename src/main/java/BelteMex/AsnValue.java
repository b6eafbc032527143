/*
 * A BerElement subtype with no members; it reads and writes exactly as BerElement does.
 */
package BelteMex;

class AsnValue extends BerElement {
}
