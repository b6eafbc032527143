package BelteMex;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/** What a statement gave: rows (read at once) with their columns' names and java.sql.Types, or an update count. */
final class ResultCursor implements DbCursor {

	final List<String> names = new ArrayList<String>();
	final List<String> tables = new ArrayList<String>();
	final List<Integer> types = new ArrayList<Integer>();
	final List<Object[]> rows;
	private final long updateCount;
	private final Statement statement;

	/** Rows the server makes itself; add the columns, then the rows. */
	ResultCursor() {
		this.rows = new ArrayList<Object[]>();
		this.updateCount = -1;
		this.statement = null;
	}

	ResultCursor(long updateCount) {
		this.rows = null;
		this.updateCount = updateCount;
		this.statement = null;
	}

	/** The result of an executed statement. */
	ResultCursor(Statement statement) throws SQLException {
		this.statement = statement;
		ResultSet rs = statement.getResultSet();
		if (rs == null) {
			this.rows = null;
			this.updateCount = statement.getUpdateCount();
			return;
		}
		this.rows = new ArrayList<Object[]>();
		this.updateCount = -1;
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			column(meta.getColumnLabel(i), meta.getTableName(i), meta.getColumnType(i));
		}
		while (rs.next()) {
			Object[] row = new Object[names.size()];
			for (int i = 0; i < row.length; i++) {
				row[i] = rs.getObject(i + 1);
			}
			rows.add(row);
		}
	}

	ResultCursor column(String name, String table, int type) {
		names.add(name);
		tables.add(table);
		types.add(type);
		return this;
	}

	long getUpdateCount() {
		return updateCount;
	}

	void close() throws SQLException {
		if (statement != null) {
			statement.close();
		}
	}
}
