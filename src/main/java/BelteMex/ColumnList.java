/*
 * Lets a list of query columns serve as a ColumnSet: getColumns returns a new list holding only
 * the elements that are ColumnProperties, in list order.
 */
package BelteMex;

import java.util.ArrayList;
import java.util.List;

/** The columns of a query as tree nodes. */
public interface ColumnList<T> extends List<T>, ColumnSet {

	@Override
	default Iterable<ColumnProperties> getColumns() {
		List<ColumnProperties> columns = new ArrayList<ColumnProperties>();
		for (Object item : this) {
			if (item instanceof ColumnProperties) {
				columns.add((ColumnProperties) item);
			}
		}
		return columns;
	}
}
