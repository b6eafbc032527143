package BelteMex;

/** A column, optionally qualified by its table (or the table's alias). */
public class ColumnReference extends ExpressionNode implements ColumnExpression, FieldReference, ColumnRef, ValueExpression {

	protected final TableReference table;
	protected final String name;

	public ColumnReference(TableReference table, String name) {
		this.table = table;
		this.name = name;
	}

	public ColumnReference(String name) {
		this(null, name);
	}

	/** A column read as name and labelled label (a label cut to length). */
	public ColumnReference(TableReference table, String label, String name, int dataType, String qualifier) {
		this(table, name);
		this.alias = label;
	}

	/** A column standing for the value of an expression. */
	public ColumnReference(String name, Operand expression) {
		this(null, name);
		this.expression = (SqlExpression) expression;
	}

	protected SqlExpression expression;

	@Override
	public SqlExpression getExpression() {
		return expression;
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

	/** The name of the table (or alias) the column is qualified by, or null. */
	public String getQualifier() {
		return table == null ? null : table.getName();
	}
}
