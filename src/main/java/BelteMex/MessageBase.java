/*
 * An abstract FieldContainer subtype that adds no members of its own.
 */
package BelteMex;

abstract class MessageBase extends FieldContainer {
}
