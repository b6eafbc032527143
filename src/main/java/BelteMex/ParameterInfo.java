package BelteMex;

import java.util.Hashtable;

/** An input parameter of a stored procedure: name, java.sql.Types type and properties (other:paramtype, ...). */
public class ParameterInfo {

	private final String name;
	private final int dataType;
	private final Hashtable<String, String> attributes = new Hashtable<String, String>();

	/** attributes: name, value, name, value, ... */
	ParameterInfo(String name, int dataType, String... attributes) {
		this.name = name;
		this.dataType = dataType;
		for (int i = 0; i < attributes.length; i += 2) {
			this.attributes.put(attributes[i], attributes[i + 1]);
		}
	}

	public String getName() {
		return name;
	}

	/** 1: an input parameter (the only kind the procedures have). */
	public int getDirection() {
		return 1;
	}

	public int getDataType() {
		return dataType;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}
}
