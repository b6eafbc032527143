package BelteMex;

import java.util.ArrayList;

/** A list of tree nodes; as an expression (an IN list) it prints its items separated by commas. */
public class NodeList<T> extends ArrayList<T> implements ExpressionList<T>, ColumnList<T> {

	@Override
	public String getName() {
		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (T item : this) {
			sb.append(sb.length() == 0 ? "" : ", ").append(item);
		}
		return sb.toString();
	}
}
