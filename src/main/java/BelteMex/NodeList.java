package BelteMex;

import java.util.ArrayList;

/** A list of tree nodes; as an expression (an IN list) it prints its items separated by commas. */
public class NodeList<T> extends ArrayList<T> implements ExpressionList<T>, SqlList<T>, ColumnList<T> {

	public NodeList() {
	}

	public NodeList(java.util.Collection<? extends T> items) {
		super(items);
	}

	/** Puts a node of the tree where a rewrite takes the list as holding any node. */
	@SuppressWarnings("unchecked")
	public T set(int index, SqlValue node) {
		return super.set(index, (T) node);
	}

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
