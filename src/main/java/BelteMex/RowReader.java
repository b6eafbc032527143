package BelteMex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads the rows of a JSON response. Paths name members from the root, /json: /json/value/Name is
 * member Name of the objects in array value; arrays are transparent. The rows are the objects at the
 * row path (the last of setPaths, or setRepeatPath); their values go to the row under the column the
 * selectors name for "[json]/[value]/[Name]", or without selectors under their path in the row, parts
 * joined by the separator (another than '/' keys each part but the last with its index; the token map
 * keeps the indexed path each key was read at). Rows go to the row handler through the parse context.
 */
public abstract class RowReader implements HttpSettings, JsonParseEvents {

	protected final ParseContext context;
	protected boolean active = true;
	protected boolean skipping;
	protected final PathStack currentPath = new PathStack();
	protected final RowRecord record = new RowRecord();
	protected CatalogException lastError;
	protected Hashtable selectors = new Hashtable();
	protected RowHandler rowHandler;
	protected String rowPath;
	protected String paginationTokenPath;
	protected boolean wildcard;
	protected char separator = '/';
	protected int maxRows = -1;
	protected boolean trackTokens;
	private final Hashtable<String, String> tokenMap = new Hashtable<String, String>();
	/** The values the selectors name in the objects that hold the rows, which each row takes. */
	private final Hashtable<String, String> outer = new Hashtable<String, String>();
	private String totalCount;
	private int rows;
	private byte[] response;
	private String characters;

	protected RowReader(ParseContext context) {
		this.context = context;
	}

	private ErrorPathSettings errorPaths;

	@Override
	public void setResponse(byte[] body) {
		response = body;
	}

	@Override
	public void setErrorPaths(ErrorPathSettings paths) {
		errorPaths = paths;
	}

	@Override
	public ErrorPathSettings getErrorPaths() {
		return errorPaths;
	}

	public void read() throws CatalogException {
		if (response == null) {
			return;
		}
		String json = StringHelper.fromBytes(response);
		response = null;
		try {
			JsonStreamParser parser = new JsonStreamParser(this, null);
			parser.write(json.toCharArray(), 0, json.length());
			parser.close();
		} catch (DatabaseException e) {
			throw new CatalogException("The response is not JSON: " + e.getMessage(), e);
		}
		if (lastError != null) {
			throw lastError;
		}
	}

	@Override
	public void onStartElement(String name) {
		currentPath.push(name);
		if (rowPath != null && currentPath.matches(rowPath, wildcard)) {
			record.start(currentPath.toString());
		}
	}

	@Override
	public void onCharacters(String text) {
		characters = text;
	}

	/** "}" ends an object, "" a value. */
	@Override
	public void onEndElement(String type) {
		if (type.isEmpty()) {
			onValue(characters);
		}
		if (type.equals("}") && rowPath != null && currentPath.matches(rowPath, wildcard) && !record.getValues().isEmpty()) {
			pushRow();
		}
		currentPath.pop();
	}

	private void onValue(String value) {
		String path = currentPath.toString();
		value = value == null ? "" : value;
		if (paginationTokenPath != null && currentPath.matches(paginationTokenPath, false)) {
			totalCount = value;
		}
		if (active && !skipping && record.getPath() != null && path.startsWith(record.getPath() + "/")) {
			int depth = StringHelper.split(record.getPath(), true, "/", true).length;
			String indexed = currentPath.indexed(depth);
			// a path without indexes names the first element of each array in the row, as in XPath
			boolean first = currentPath.first(depth);
			if (selectors.isEmpty()) {
				put(separator != '/' ? currentPath.key(depth, separator) : first ? path.substring(record.getPath().length() + 1) : null, value, indexed);
			} else {
				// a value may be a column by its indexed path (a custom field) and another by its path
				put((String) selectors.get(selectorKey(indexed)), value, indexed);
				put(first ? selected(path) : null, value, indexed);
			}
		} else if (!selectors.isEmpty() && selected(path) != null) {
			outer.put(selected(path), value);
		}
	}

	private void put(String column, String value, String indexed) {
		if (column != null) {
			record.values.put(column, value);
			if (trackTokens) {
				tokenMap.put(column, indexed);
			}
		}
	}

	private String selected(String path) {
		// keys are "[json]/[value]/[Name]"; a count's is its path as written
		Object column = selectors.get(selectorKey(path));
		return (String) (column != null ? column : selectors.get(path));
	}

	private static String selectorKey(String path) {
		return "[" + String.join("]/[", StringHelper.split(path, true, "/", true)) + "]";
	}

	/** Hands the row read to the row handler and starts the next. */
	protected void pushRow() {
		if (maxRows >= 0 && rows >= maxRows) {
			return;
		}
		rows++;
		DataRow row = context.getCurrentRow();
		row.clear();
		for (java.util.Map.Entry<String, String> value : record.values.entrySet()) {
			// PathRowCounter marks the end of its rows; the row is pushed where its object ends.
			if (value.getValue() != RowValues.MARKER) {
				row.set(value.getKey(), value.getValue());
			}
		}
		record.values.clear();
		for (java.util.Map.Entry<String, String> value : outer.entrySet()) {
			if (row.get(value.getKey()) == null) {
				row.set(value.getKey(), value.getValue());
			}
		}
		try {
			rowHandler.consume(context);
		} catch (CatalogException e) {
			lastError = lastError == null ? e : lastError;
		}
	}

	/** Changes a row before it is emitted; rows go on as read here. */
	void transform(DataRow row) {
	}

	/** The value read at the pagination token path: the total count, or the next page's token. */
	public String getTotalCount() {
		return totalCount;
	}

	public int getRowCount() {
		return rows;
	}

	public Hashtable<String, String> getTokenMap() {
		return tokenMap;
	}

	public void setSelectors(Hashtable selectors) {
		this.selectors = selectors;
	}

	public void setPaths(ArrayList paths) {
		rowPath = (String) paths.get(paths.size() - 1);
	}

	public void setRepeatPath(String path) {
		rowPath = path;
	}

	public void setPaginationTokenPath(String path) {
		paginationTokenPath = StringHelper.isNullOrEmpty(path) ? null : path;
	}

	public void setRowHandler(RowHandler handler) {
		rowHandler = handler;
	}

	public void setWildcard(boolean wildcard) {
		this.wildcard = wildcard;
	}

	public void setSeparator(char separator) {
		this.separator = separator;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public void setTrackTokens(boolean trackTokens) {
		this.trackTokens = trackTokens;
	}

	// The reader always streams JSON as it comes, matches names exactly and keeps one level of rows:
	// these settings take the values the callers give and change nothing.
	public void setStrict(boolean strict) {
	}

	public void setRecursive(boolean recursive) {
	}

	public void setStreaming(boolean streaming) {
	}

	public void setIgnoreCase(boolean ignoreCase) {
	}

	public void setIncludeAttributes(boolean include) {
	}

	public void setIncludeText(boolean include) {
	}

	public void setFlatten(boolean flatten) {
	}

	/** The path of the JSON member being read, with the 1-based index of each name for indexed(). */
	protected static final class PathStack {

		private final List<String> names = new ArrayList<String>();
		private final List<Integer> indexes = new ArrayList<Integer>();
		private String lastName;
		private int lastIndex;

		/** The items of an array come one after another under one name: they count up from 1. */
		void push(String name) {
			indexes.add(name.equals(lastName) && lastIndex > 0 ? lastIndex + 1 : 1);
			names.add(name);
			lastName = null;
		}

		void pop() {
			lastName = names.remove(names.size() - 1);
			lastIndex = indexes.remove(indexes.size() - 1);
		}

		/** Whether this is the path given, with or without slashes at its ends; * stands for any one name. */
		public boolean matches(String path, boolean wildcard) {
			String[] parts = StringHelper.split(path, true, "/", true);
			if (parts.length != names.size()) {
				return false;
			}
			for (int i = 0; i < parts.length; i++) {
				if (!parts[i].equals(names.get(i)) && !(wildcard && parts[i].equals("*"))) {
					return false;
				}
			}
			return true;
		}

		public boolean matches(String path) {
			return matches(path, false);
		}

		/** Whether each name after the first depth names is the first of its array. */
		boolean first(int depth) {
			for (int i = depth; i < indexes.size(); i++) {
				if (indexes.get(i) != 1) {
					return false;
				}
			}
			return true;
		}

		/** The path with the index of each name after the first depth names. */
		String indexed(int depth) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < names.size(); i++) {
				sb.append('/').append(names.get(i)).append(i >= depth ? "[" + indexes.get(i) + "]" : "");
			}
			return sb.toString();
		}

		/**
		 * The names after the first depth, each but the last with its index, joined by separator: the
		 * same member of two items of an array has two keys ("fields[2]" + separator + "name").
		 */
		String key(int depth, char separator) {
			StringBuilder sb = new StringBuilder();
			for (int i = depth; i < names.size(); i++) {
				sb.append(i > depth ? String.valueOf(separator) : "").append(names.get(i)).append(i < names.size() - 1 ? "[" + indexes.get(i) + "]" : "");
			}
			return sb.toString();
		}

		@Override
		public String toString() {
			return "/" + String.join("/", names);
		}
	}

	/** The values of the row being read, by column, and the path of the row. */
	protected static final class RowRecord {

		final java.util.LinkedHashMap<String, String> values = new java.util.LinkedHashMap<String, String>();
		private String path;

		void start(String path) {
			this.path = path;
		}

		public java.util.Collection<String> getValues() {
			return values.values();
		}

		public String getPath() {
			return path;
		}

		public void addValue(String path, String name, String value) throws CatalogException {
			values.put(name, value);
		}
	}
}
