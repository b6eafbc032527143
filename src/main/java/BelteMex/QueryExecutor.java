package BelteMex;

/** Runs a visitor's query on a connection and streams its rows to the visitor. */
public class QueryExecutor {

	public void execute(QueryExecuteToStreamResultVisitor visitor, InvokeParameters parameters, int flags) throws Exception {
		for (ResultRow row : QueryRunner.run(visitor.request, visitor.connection).getRows()) {
			visitor.visitRow(row);
		}
	}
}
