/*
 * Exposes AlterActionType.ADD_COLUMN as a package-private constant under another class name.
 */
package BelteMex;

final class OperationType {
	static final AlterActionType ADD_COLUMN = AlterActionType.ADD_COLUMN;
}
