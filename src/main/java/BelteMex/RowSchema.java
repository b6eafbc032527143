package BelteMex;

import java.util.ArrayList;
import java.util.Hashtable;

/** What a stored procedure takes and gives: its input parameters in order, its result columns, its request's properties. */
public class RowSchema {

	final String name;
	final ArrayList<ParameterInfo> parameters = new ArrayList<ParameterInfo>();
	final TableColumns columns = new TableColumns();
	final Hashtable<String, String> properties = new Hashtable<String, String>();

	RowSchema(String name, String... columns) {
		this.name = name;
		for (String column : columns) {
			this.columns.add(new ColumnMetadata(column, column.equals("ExpiresIn") ? java.sql.Types.INTEGER : java.sql.Types.VARCHAR));
		}
	}
}
