/*
 * Collects a table, a name and an alias and turns them into a ColumnReference with build. The name
 * comes from name or from expression: a ColumnReference gives its name, any other expression its
 * getName or, failing that, its text. A null expression leaves the name unchanged. join, parent,
 * dataType, size and origin store nothing, so build ignores them.
 */
package BelteMex;

/** Builds a column: from the expression it stands for (its name), in a table. */
class ColumnReferenceBuilder {

	private TableReference table;
	private String name;
	private String alias;

	public ColumnReferenceBuilder expression(SqlExpression expression) {
		if (expression instanceof ColumnReference) {
			name = ((ColumnReference) expression).getName();
		} else if (expression != null) {
			name = expression.getName() != null ? expression.getName() : expression.toString();
		}
		return this;
	}

	public ColumnReferenceBuilder table(TableReference table) {
		this.table = table;
		return this;
	}

	ColumnReferenceBuilder name(String name) {
		this.name = name;
		return this;
	}

	public ColumnReferenceBuilder alias(String alias) {
		this.alias = alias;
		return this;
	}

	public ColumnReferenceBuilder join(JoinInfo join) {
		return this;
	}

	public ColumnReferenceBuilder parent(ColumnRef parent) {
		return this;
	}

	public ColumnReferenceBuilder dataType(int dataType) {
		return this;
	}

	public ColumnReferenceBuilder size(int size) {
		return this;
	}

	public ColumnReferenceBuilder origin(Object origin) {
		return this;
	}

	/**
	 * Whichever of name or expression was called last decides the name.
	 */
	public ColumnReference build() {
		ColumnReference column = new ColumnReference(table, name);
		column.alias = alias;
		return column;
	}
}
