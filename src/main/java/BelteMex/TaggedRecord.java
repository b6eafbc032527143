/*
 * An abstract FieldContainer subclass declaring no members of its own.
 */
package BelteMex;

abstract class TaggedRecord extends FieldContainer {
}
