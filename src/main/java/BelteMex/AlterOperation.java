/*
 * An abstract AlterTableAction with no members of its own. Both constructors pass their arguments
 * straight to the superclass.
 */
package BelteMex;

public abstract class AlterOperation extends AlterTableAction {

	protected AlterOperation(AlterActionType kind, ExpressionList<ColumnDefinition> columns, boolean allowDuplicates,
			boolean useBoolean, boolean last) {
		super(kind, columns, allowDuplicates, useBoolean, last);
	}

	protected AlterOperation(AlterActionType kind) {
		super(kind);
	}
}
