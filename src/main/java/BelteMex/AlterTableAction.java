/*
 * Base of the ALTER TABLE actions: it keeps the action kind and its column definitions. The
 * kind-only constructor starts the action with an empty definition list.
 */
package BelteMex;

/** One action of ALTER TABLE, with the column definitions it adds. */
public abstract class AlterTableAction {

	private final AlterActionType kind;
	private final ExpressionList<ColumnDefinition> columns;

	protected AlterTableAction(AlterActionType kind, ExpressionList<ColumnDefinition> columns, boolean allowDuplicates,
			boolean useBoolean, boolean last) {
		this.kind = kind;
		this.columns = columns;
	}

	protected AlterTableAction(AlterActionType kind) {
		this(kind, new NodeList<ColumnDefinition>(), false, false, false);
	}

	public AlterActionType getKind() {
		return kind;
	}

	public ExpressionList<ColumnDefinition> getColumns() {
		return columns;
	}
}
