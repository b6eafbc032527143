/*
 * Gives AlterActionType.ADD_CONSTRAINT a second name under this class.
 */
package BelteMex;

final class AlterKind {
	static final AlterActionType ADD_CONSTRAINT = AlterActionType.ADD_CONSTRAINT;
}
