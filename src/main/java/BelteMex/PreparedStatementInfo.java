package BelteMex;

/** A statement a client prepared (COM_STMT_PREPARE). */
final class PreparedStatementInfo {

	final ServerStatement statement;
	final String database;
	final ColumnDescriptor[] parameterInfo;
	/** Data sent ahead for each parameter (COM_STMT_SEND_LONG_DATA, not offered yet: stays null). */
	final Object[] pendingData;
	/** The parameter types of the last execute that sent them: later ones may leave them out. */
	final int[] types;

	PreparedStatementInfo(ServerStatement statement, String database, ColumnDescriptor[] parameterInfo) {
		this.statement = statement;
		this.database = database;
		this.parameterInfo = parameterInfo;
		this.pendingData = new Object[parameterInfo.length];
		this.types = new int[parameterInfo.length];
	}
}
