/*
 * Holds one filter condition. Name, operator and column metadata are fixed at construction, while
 * the single value and the IN-list values can still be set.
 */
package BelteMex;

import java.util.ArrayList;
import java.util.List;

/** A comparison the API applies: column, operator and value (or values of an IN list). */
public class FilterParameter {

	private final String name;
	private String value;
	private final ComparisonOperator operator;
	private final ColumnMetadata column;
	/**
	 * Null until setValues is called; getValues then returns this same list object.
	 */
	private ArrayList<String> values;

	public FilterParameter(String name, String value, ComparisonOperator operator, ColumnMetadata column) {
		this.name = name;
		this.value = value;
		this.operator = operator;
		this.column = column;
	}

	public ColumnMetadata getColumn() {
		return column;
	}

	/**
	 * Returns the same object as getColumn.
	 */
	public ColumnMetadata getMetadata() {
		return column;
	}

	public ComparisonOperator getOperator() {
		return operator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(ArrayList<String> values) {
		this.values = values;
	}
}
