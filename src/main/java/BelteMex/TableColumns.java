/*
 * An ordered list of column metadata that also serves as a ColumnSet. Name lookups scan the list
 * and ignore case: lookup returns null on a miss, while getColumn throws CatalogException.
 */
package BelteMex;

import java.util.ArrayList;

/** The columns of a table, in order. */
public class TableColumns extends ArrayList<ColumnMetadata> implements ColumnSet {

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Iterable<ColumnProperties> getColumns() {
		// This returns this same list, not a copy, so later changes to the list show through.
		return (Iterable) this;
	}

	public int getCount() {
		return size();
	}

	public ColumnMetadata getColumnAt(int index) {
		return get(index);
	}

	public boolean isKeyAt(int index) {
		return get(index).isKey();
	}

	/** The column of this name, or null. */
	public ColumnMetadata lookup(String name) {
		// With duplicate names that differ only in case, the first in list order wins. A null name
		// matches nothing.
		for (ColumnMetadata column : this) {
			if (column.getName().equalsIgnoreCase(name)) {
				return column;
			}
		}
		return null;
	}

	public ColumnMetadata getColumn(String name) throws CatalogException {
		ColumnMetadata column = lookup(name);
		if (column == null) {
			throw new CatalogException("Column not found: " + name);
		}
		return column;
	}
}
