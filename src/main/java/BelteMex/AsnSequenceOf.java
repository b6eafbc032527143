/*
 * An abstract EncodableCollection that adds no members.
 */
package BelteMex;

abstract class AsnSequenceOf extends EncodableCollection {
}
