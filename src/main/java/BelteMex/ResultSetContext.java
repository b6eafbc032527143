package BelteMex;

import java.util.Map;

/** What a writer writes to: the result set's info, its named sections and the text written so far. */
public class ResultSetContext {

	private final DataFields info;
	private final Map<String, DataFields> sections;
	final StringBuilder written = new StringBuilder();

	public ResultSetContext(DataFields info, Map<String, DataFields> sections) {
		this.info = info;
		this.sections = sections;
	}

	public DataFields getInfo() {
		return info;
	}

	public DataFields getSection(String name) {
		return sections.get(name);
	}
}
