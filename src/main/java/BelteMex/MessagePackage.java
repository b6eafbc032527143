/*
 * Another abstract FieldContainer subtype that declares nothing beyond what it inherits.
 */
package BelteMex;

abstract class MessagePackage extends FieldContainer {
}
