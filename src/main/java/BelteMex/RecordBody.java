/*
 * An ExtensionBlock subclass that adds nothing, so only its type tells it apart.
 */
package BelteMex;

class RecordBody extends ExtensionBlock {
}
