package BelteMex;

import java.util.ArrayList;
import java.util.List;

/** One side of a comparison: its text (a column name or a value), the column, and the values of an IN list. */
public class ComparisonOperand {

	public String text;
	public ColumnMetadata column;
	public ArrayList<String> values;

	public ComparisonOperand(String text, ColumnMetadata column) {
		this.text = text;
		this.column = column;
	}

	public String getValue() {
		return text;
	}

	public void setValue(String value) {
		text = value;
	}

	public List<String> getValues() {
		return values;
	}

	public ColumnMetadata getColumn() {
		return column;
	}
}
