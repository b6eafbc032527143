package BelteMex;

/** A column labelled name that gives an aggregate (function) of columnName. */
class AggregateColumn extends ColumnReference {

	private final String function;

	AggregateColumn(TableReference table, String name, String columnName, int dataType, String qualifier, String function) {
		super(table, name, columnName, dataType, qualifier);
		this.function = function;
	}

	public String getFunction() {
		return function;
	}

	@Override
	public String toString() {
		return function + "(" + super.toString() + ")";
	}
}
