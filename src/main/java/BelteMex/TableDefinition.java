package BelteMex;

import java.util.Hashtable;

/** A table or view of SourcingApiCatalog: its kind and its properties (title, other:...), names in any case. */
public class TableDefinition implements TableSpec, QueryTable {

	final boolean view;
	ConnectionContext connection;
	private final Hashtable<String, String> properties = new Hashtable<String, String>();

	/** row: "TABLE" or "VIEW", then name, value, name, value, ... */
	TableDefinition(String[] row) {
		view = row[0].equals("VIEW");
		for (int i = 1; i + 1 < row.length; i += 2) {
			properties.put(row[i].toLowerCase(), row[i + 1]);
		}
	}

	@Override
	public String getProperty(String name) {
		return properties.get(name.toLowerCase());
	}

	@Override
	public String getAttribute(String name) {
		return getProperty(name);
	}

	@Override
	public String getName() {
		return getProperty("title");
	}

	@Override
	public String getTableName() {
		return getName();
	}

	@Override
	public String getEntityName() {
		return getName();
	}
}
