/*
 * A marker interface: BinaryCondition under another name, declaring no members.
 */
package BelteMex;

public interface BooleanPredicate extends BinaryCondition {
}
