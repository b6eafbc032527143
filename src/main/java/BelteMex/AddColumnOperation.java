/*
 * An ALTER operation for adding columns that passes its column list and both flags to the
 * AlterOperation base with OperationType.ADD_COLUMN.
 */
package BelteMex;

public final class AddColumnOperation extends AlterOperation
{
	public AddColumnOperation(ExpressionList<ColumnDefinition> columns, boolean useBool, boolean allowDup)
	{
		super(OperationType.ADD_COLUMN, columns,allowDup, useBool, false);
	}
}
