/*
 * Gathers each row passed to visitRow, in arrival order, and keeps the connection and request that
 * the executor reads to run the query.
 */
package BelteMex;

import java.util.ArrayList;
import java.util.List;

/** Receives the rows of a streamed query. */
public class QueryExecuteToStreamResultVisitor {

	final DriverConnection connection;
	final QueryRequest request;
	/**
	 * Grows with each visitRow call; nothing here clears it.
	 */
	final List<ResultRow> rows = new ArrayList<ResultRow>();

	public QueryExecuteToStreamResultVisitor(DriverConnection connection, QueryRequest request) {
		this.connection = connection;
		this.request = request;
	}

	void visitRow(ResultRow row) {
		rows.add(row);
	}
}
