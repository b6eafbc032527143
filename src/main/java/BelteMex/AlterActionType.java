/*
 * The three kinds of action an AlterTableAction can record.
 */
package BelteMex;

public enum AlterActionType {
	ADD_COLUMN, ADD_CONSTRAINT, ADD_FOREIGN_KEY
}
