/*
 * Turns the catalog rows of the API named by the context's API property into an OData document
 * through a subclass's writeRow. write sets RequestContext.CURRENT only for the loop and removes
 * it even on failure. Subclasses append to output and set initialized, and writeOutput moves
 * output into the result set's buffer. If initialized, write appends the closing workspace and
 * service tags before returning everything written.
 */
package BelteMex;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the OData document writers. write(context) lists the tables of the connection's API, as
 * SourcingApiCatalog holds them, one row each.
 */
public abstract class ODataWriter {

	protected final StringBuilder output = new StringBuilder();
	protected String indent1 = "  ";
	protected String indent2 = "    ";
	protected String indent3 = "      ";
	protected boolean initialized;
	protected double version = 4.0;
	protected String serviceName;

	public abstract void writeRow(ResultSetContext resultSet, DataFields row) throws CatalogException;

	protected abstract String getContentType(ResultSetContext resultSet) throws CatalogException;

	protected void writeOutput(ResultSetContext resultSet) {
		resultSet.written.append(output);
		output.setLength(0);
	}

	public String write(RequestContext context) throws CatalogException {
		serviceName = context.getProperty("API");
		Map<String, String> info = new HashMap<String, String>();
		info.put("rss:link", context.getProperty("URL"));
		ResultSetContext resultSet = new ResultSetContext(new DataFields(info), new HashMap<String, DataFields>());
		RequestContext.CURRENT.set(context);
		try {
			for (String[] table : SourcingApiCatalog.load(serviceName).getRows()) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("odata:kind", "EntitySet");
				// Reads pairs from index 1, so index 0 is never copied and an unpaired last
				// element is dropped; title becomes odata:name.
				for (int i = 1; i + 1 < table.length; i += 2) {
					row.put(table[i].equals("title") ? "odata:name" : table[i], table[i + 1]);
				}
				writeRow(resultSet, new DataFields(row));
			}
		} finally {
			RequestContext.CURRENT.remove();
		}
		if (initialized) {
			output.append(indent1 + "</workspace>\r\n</service>\r\n");
			writeOutput(resultSet);
		}
		return resultSet.written.toString();
	}
}
