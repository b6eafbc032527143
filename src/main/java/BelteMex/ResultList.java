package BelteMex;

/** A cursor's rows with the columns they are sent as. */
final class ResultList {

	final String database;
	final ColumnDescriptor[] columns;
	final ResultCursor cursor;
	private boolean autoClose;

	ResultList(String database, ColumnDescriptor[] columns, ResultCursor cursor) {
		this.database = database == null ? "" : database;
		this.columns = columns;
		this.cursor = cursor;
	}

	/** Whether the cursor is closed once the rows are sent. */
	void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
	}

	boolean isAutoClose() {
		return autoClose;
	}
}
