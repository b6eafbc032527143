/*
 * An abstract OperationFactory subclass with no members of its own.
 */
package BelteMex;

abstract class RecordProcessor extends OperationFactory {
}
