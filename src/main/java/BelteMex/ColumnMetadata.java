/*
 * Holds a table column's name, java.sql.Types code, key flag and string properties. Property names
 * are lower-cased both when stored and when looked up, so lookup ignores case; getProperty, get
 * and getAttribute all read the same map.
 */
package BelteMex;

import java.sql.JDBCType;
import java.util.Hashtable;

/** A column of a table: its name, java.sql.Types type, key flag and properties (other:internalname, ...). */
public class ColumnMetadata implements ColumnProperties, ColumnInfo, MetadataObject {

	private final String name;
	int dataType;
	boolean key;
	/**
	 * A Hashtable rejects null, so setProperty with a null value throws NullPointerException.
	 */
	final Hashtable<String, String> properties = new Hashtable<String, String>();

	public ColumnMetadata(String name, int dataType) {
		this.name = name;
		this.dataType = dataType;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getColumnName() {
		return name;
	}

	public int getDataType() {
		return dataType;
	}

	public String getTypeName() {
		// JDBCType.valueOf throws IllegalArgumentException when dataType is not a JDBCType code.
		return JDBCType.valueOf(dataType).getName();
	}

	public boolean isKey() {
		return key;
	}

	@Override
	public String getProperty(String name) {
		return properties.get(name.toLowerCase());
	}

	public String get(String name) {
		return getProperty(name);
	}

	public String getAttribute(String name) {
		return getProperty(name);
	}

	void setProperty(String name, String value) {
		properties.put(name.toLowerCase(), value);
	}
}
