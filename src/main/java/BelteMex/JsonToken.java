package BelteMex;

/** One parsed JSON value: element name, path, type (JsonStreamParser.OBJECT..NULL), text and offsets. */
public class JsonToken {
	final String name, path, value;
	final int type, start;
	int end;

	JsonToken(String name, String path, int type, String value, int start, int end) {
		this.name = name;
		this.path = path;
		this.type = type;
		this.value = value;
		this.start = start;
		this.end = end;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
