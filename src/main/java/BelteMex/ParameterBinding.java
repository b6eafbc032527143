package BelteMex;

/** A condition bound to the column the API takes its value for. */
public class ParameterBinding {

	final ColumnMetadata column;
	final ComparisonCondition condition;

	ParameterBinding(ColumnMetadata column, ComparisonCondition condition) {
		this.column = column;
		this.condition = condition;
	}
}
