/*
 * Wraps a client packet and maps command type numbers to readable names.
 */
package BelteMex;

class Request extends ClientRequest {

	/**
	 * The index is the command code, so the order must follow the protocol's numbering: 0 is
	 * COM_SLEEP and 3 is COM_QUERY.
	 */
	private static final String[] NAMES = { "COM_SLEEP", "COM_QUIT", "COM_INIT_DB", "COM_QUERY", "COM_FIELD_LIST",
			"COM_CREATE_DB", "COM_DROP_DB", "COM_REFRESH", "COM_SHUTDOWN", "COM_STATISTICS", "COM_PROCESS_INFO",
			"COM_CONNECT", "COM_PROCESS_KILL", "COM_DEBUG", "COM_PING", "COM_TIME", "COM_DELAYED_INSERT",
			"COM_CHANGE_USER", "COM_BINLOG_DUMP", "COM_TABLE_DUMP", "COM_CONNECT_OUT", "COM_REGISTER_SLAVE",
			"COM_STMT_PREPARE", "COM_STMT_EXECUTE", "COM_STMT_SEND_LONG_DATA", "COM_STMT_CLOSE", "COM_STMT_RESET" };

	Request(byte[] packet) {
		super(packet);
	}

	static String describe(int type) {
		// A code beyond the table, for example 40, gives the generic name COM_40.
		return type < NAMES.length ? NAMES[type] : "COM_" + type;
	}
}
