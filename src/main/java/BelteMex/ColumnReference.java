package BelteMex;

/** A column, optionally qualified by its table (or the table's alias). */
public class ColumnReference extends ExpressionNode implements ColumnExpression, FieldReference {

	protected final TableReference table;
	protected final String name;

	public ColumnReference(TableReference table, String name) {
		this.table = table;
		this.name = name;
	}

	public ColumnReference(String name) {
		this(null, name);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ExpressionValue getValue() {
		return new ExpressionValue(name);
	}

	public TableReference getTable() {
		return table;
	}

	@Override
	public String toString() {
		return (table == null ? "" : table.getQualifiedName() + ".") + SqlWriter.quote(name);
	}
}
