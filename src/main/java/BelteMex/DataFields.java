package BelteMex;

import java.util.Map;

/** Named text fields of a row or of a section of a result set. */
public class DataFields {

	private final Map<String, String> fields;

	public DataFields(Map<String, String> fields) {
		this.fields = fields;
	}

	public String get(String name) {
		return fields.get(name);
	}
}
