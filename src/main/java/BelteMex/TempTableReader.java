package BelteMex;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The #TEMP tables of a connection: INSERT INTO [#TEMPname] keeps its rows in the connection, and a
 * procedure's table-valued parameter names the table to read them from.
 */
public class TempTableReader {

	static boolean isTempTable(String name) {
		return StringHelper.startsWith(name, "#TEMP", true);
	}

	@SuppressWarnings("unchecked")
	static ArrayList<ResultRowImpl> rows(ConnectionContext connection, String table) {
		Hashtable<String, Object> state = ((ConnectionContextImpl) connection).sharedState;
		return (ArrayList<ResultRowImpl>) state.computeIfAbsent("temp:" + table.toLowerCase(), name -> new ArrayList<ResultRowImpl>());
	}

	/**
	 * The rows of the table, for the parameter named; remove: the table is dropped once read; required: a
	 * missing or empty table is an error.
	 */
	public static TableRow[] readRows(RequestContext connection, String table, String parameter, String prefix, boolean remove,
			boolean required) throws CatalogException {
		ArrayList<ResultRowImpl> rows = rows(connection, table);
		if (required && rows.isEmpty()) {
			throw new CatalogException("The table " + table + " given for " + parameter + " holds no rows.");
		}
		if (remove) {
			((ConnectionContextImpl) connection).sharedState.remove("temp:" + table.toLowerCase());
		}
		return rows.toArray(new TableRow[0]);
	}
}
