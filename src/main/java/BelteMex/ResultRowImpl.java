/*
 * Holds a row of string values by name in the order each name was first set, serving as both a
 * data row and a table row. getValue and get read the same map, set replaces any earlier value
 * under that name, and getPaths returns the map's live key set, so later sets show up in it.
 */
package BelteMex;

import java.util.Collection;
import java.util.LinkedHashMap;

public class ResultRowImpl implements DataRow, TableRow {

	final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
	boolean readOnly;
	boolean deletionAware;
	/**
	 * Made on the first call of getHelper and then kept, so every later call returns the same row.
	 */
	private ResultRowImpl helper;

	@Override
	public String getValue(String name) {
		return values.get(name);
	}

	@Override
	public String get(String name) {
		return values.get(name);
	}

	@Override
	public void set(String name, String value) {
		values.put(name, value);
	}

	@Override
	public void clear() {
		values.clear();
	}

	@Override
	public Collection<String> getPaths() {
		return values.keySet();
	}

	@Override
	public void setDeletionAware(boolean deletionAware) {
		this.deletionAware = deletionAware;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** The row that goes with this one, such as the previous values of a changed row. */
	public ResultRow getHelper() {
		if (helper == null) {
			helper = new ResultRowImpl();
		}
		return helper;
	}
}
