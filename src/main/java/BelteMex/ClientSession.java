/*
 * Serves one MySQL-protocol client on its own socket: run performs login, and only if that ends
 * Authenticated loops over command packets until COM_QUIT or end of stream, then closes the socket
 * and the driver connection. Packets are read by readPacket and written by send, which share the
 * sequence counter so each reply continues the number the client's last packet carried. Bytes
 * leave through output, which writes to the buffered socket stream until startTls swaps both
 * output and in for TLS-wrapped versions. Statements go to execute, which answers MySQL-specific
 * ones from the variables map and the session database and passes the rest to the driver
 * connection.
 */
package BelteMex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One client of the MySQL-protocol server: the handshake (mysql_native_password, TLS when the
 * client asks), then its commands, answered through a driver connection. SHOW, DESCRIBE, SET, USE
 * and SELECTs without FROM (@@variables, DATABASE(), USER(), literals, parameters) are answered here.
 */
final class ClientSession implements HandlerContext, Runnable {

	/**
	 * Capability bits of the MySQL protocol; login offers a set of them and keeps only those the
	 * client also sets.
	 */
	static final int CLIENT_CONNECT_WITH_DB = 8, CLIENT_PROTOCOL_41 = 0x200, CLIENT_SSL = 0x800, CLIENT_TRANSACTIONS = 0x2000,
			CLIENT_SECURE_CONNECTION = 0x8000, CLIENT_PLUGIN_AUTH = 0x80000;
	private static final String PLUGIN = "mysql_native_password";
	/**
	 * Initial session variables as name=value pairs joined by semicolons; a pair with nothing
	 * after '=' maps to an empty value.
	 */
	private static final String VARIABLES = "auto_increment_increment=1;autocommit=1;character_set_client=utf8mb4;"
			+ "character_set_connection=utf8mb4;character_set_results=utf8mb4;character_set_server=utf8mb4;"
			+ "collation_connection=utf8mb4_general_ci;collation_server=utf8mb4_general_ci;init_connect=;"
			+ "interactive_timeout=28800;lower_case_table_names=1;max_allowed_packet=16777216;net_write_timeout=60;"
			+ "sql_mode=;system_time_zone=UTC;time_zone=SYSTEM;transaction_isolation=READ-COMMITTED;"
			+ "tx_isolation=READ-COMMITTED;version_comment=BelteMex server over the driver;wait_timeout=28800";

	private final MySqlServer server;
	private final Socket socket;
	private final int id;
	private final String name;
	private final PreparedStatementRegistry statements = new PreparedStatementRegistry();
	private final Map<String, String> variables = new TreeMap<String, String>();
	private final BufferedOutputStream network;
	private InputStream in;
	private OutputSink output;
	/**
	 * Packet sequence number: readPacket sets it to one past the client's number, and send takes
	 * and increments it once per packet.
	 */
	private int sequence;
	private int capabilities;
	/**
	 * Charset number announced in the greeting; login replaces it with the client's choice, and
	 * getCharset maps it through TextDecoder for all text decoding and encoding.
	 */
	private int charsetNumber = 45;
	/**
	 * Moves Idle, SentScramble, possibly AuthSwitch, then Authenticated; run enters the command
	 * loop only in the last state.
	 */
	private AuthState state = AuthState.Idle;
	private String database;
	private Connection connection;

	ClientSession(MySqlServer server, Socket socket, int id) throws IOException {
		this.server = server;
		this.socket = socket;
		this.id = id;
		this.name = "session " + id;
		in = new BufferedInputStream(socket.getInputStream());
		network = new BufferedOutputStream(socket.getOutputStream());
		// Until startTls replaces it, output writes straight into the buffered socket stream; an
		// IOException is rethrown as UncheckedIOException so it can leave the sink.
		output = (data, offset, length) -> {
			try {
				network.write(data, offset, length);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		};
		// indexOf finds the first '=', so everything after it, even another '=', becomes the
		// value.
		for (String pair : VARIABLES.split(";")) {
			variables.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		variables.put("version", MySqlServer.VERSION);
	}

	@Override
	public void run() {
		// The socket is closed however login or commands end; their exceptions are only traced,
		// and finally closes the driver connection if login opened one.
		try (Socket closing = socket) {
			login();
			if (state == AuthState.Authenticated) {
				commands();
			}
		} catch (Exception e) {
			server.trace(1, name, e.toString());
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				server.trace(1, name, e.toString());
			}
		}
	}

	private void login() throws Exception {
		// Twenty random bytes in the printable range 33 to 126; the same array goes into the
		// greeting and is later checked by PasswordHasher.
		byte[] scramble = new byte[20];
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < scramble.length; i++) {
			scramble[i] = (byte) (33 + random.nextInt(94));
		}
		// The server's capabilities; SSL is offered only when the server has a certificate. The
		// greeting splits them into a low and a high 16-bit field, so CLIENT_PLUGIN_AUTH (0x80000)
		// appears as 0x8 in the high field.
		int offered = 1 | 2 | 4 /* LONG_PASSWORD, FOUND_ROWS, LONG_FLAG */ | CLIENT_CONNECT_WITH_DB | CLIENT_PROTOCOL_41 | CLIENT_TRANSACTIONS | CLIENT_SECURE_CONNECTION
				| CLIENT_PLUGIN_AUTH | (server.certificate() != null ? CLIENT_SSL : 0);
		PacketWriter greeting = new PacketWriter();
		// Greeting: protocol version 10, server version, the session id as connection id, the
		// first 8 scramble bytes, low capabilities, charset, status, high capabilities, the auth
		// data length, 10 zero bytes, the last 12 scramble bytes and the plugin name.
		greeting.writeInt(10, 1).writeString(MySqlServer.VERSION.getBytes(StandardCharsets.US_ASCII)).writeInt(id, 4)
				.writeString(Arrays.copyOf(scramble, 8)).writeInt(offered, 2).writeInt(charsetNumber, 1)
				.writeInt(UpdateCountResponse.SERVER_STATUS_AUTOCOMMIT, 2).writeInt(offered >>> 16, 2).writeInt(21, 1)
				.writeInt(0, 10).writeString(Arrays.copyOfRange(scramble, 8, 20)).writeString(PLUGIN.getBytes(StandardCharsets.US_ASCII));
		send(List.of(greeting.toByteArray()));
		state = AuthState.SentScramble;
		PacketReader response = new PacketReader(readPacket());
		// Masking with offered drops any flag the client sets that the server did not offer.
		capabilities = response.readInt() & offered;
		// With SSL the client's first packet is only the SSL request; after TLS starts it sends
		// the full handshake response again over the encrypted stream, so capabilities are read
		// afresh.
		if ((capabilities & CLIENT_SSL) != 0) {
			startTls();
			response = new PacketReader(readPacket());
			capabilities = response.readInt() & offered;
		}
		// The max packet size field is read and ignored.
		response.readInt();
		// The client's charset replaces the greeting's, so the user name and database name below
		// already decode with it; 23 filler bytes follow.
		charsetNumber = response.readByte();
		response.readBytes(23);
		String user = response.readString(getCharset());
		// The auth response is prefixed by a one-byte length.
		byte[] answer = response.readBytes(response.readByte());
		// The database name is present only with CLIENT_CONNECT_WITH_DB, the plugin name only with
		// CLIENT_PLUGIN_AUTH; without the latter mysql_native_password is assumed.
		String named = (capabilities & CLIENT_CONNECT_WITH_DB) != 0 ? response.readString(getCharset()) : null;
		String plugin = (capabilities & CLIENT_PLUGIN_AUTH) != 0 ? response.readString(getCharset()) : PLUGIN;
		// A different plugin gets an auth switch request (0xfe, the plugin name, the same
		// scramble), and the client's next packet becomes the answer to verify.
		if (!PLUGIN.equals(plugin)) {
			state = AuthState.AuthSwitch;
			send(List.of(new PacketWriter().writeInt(0xfe, 1).writeString(PLUGIN.getBytes(StandardCharsets.US_ASCII))
					.writeString(scramble).toByteArray()));
			answer = readPacket();
		}
		// User name and scrambled password must both match the server's; on failure error 1045
		// with SQLSTATE 28000 is sent and, since state is not Authenticated, run skips the command
		// loop.
		if (!user.equals(server.user) || !new PasswordHasher(answer, scramble, server.passwordHash, null).verify()) {
			sendError(new SQLException("Access denied for user '" + user + "'", "28000", 1045));
			return;
		}
		try {
			// The driver connection opens only after authentication; a named database other than
			// the server's makes use throw error 1049, which is sent and ends the session.
			connection = DriverManager.getConnection(server.url);
			if (named != null && !named.isEmpty()) {
				use(named);
			}
		} catch (SQLException e) {
			sendError(e);
			return;
		}
		// State is set before the OK is sent so that run enters the command loop.
		state = AuthState.Authenticated;
		send(ok().payloads());
	}

	/** After the client's SSL request: TLS through a HandshakeSession, the session's bytes through it. */
	private void startTls() {
		// The TLS context is built from the server's certificate, with the server passed
		// alongside.
		SslServerContext tls = new SslServerContext(server.certificate(), server);
		HandshakeSession session = new HandshakeSession(name, tls);
		OutputSink plain = output;
		// Each chunk the TLS session emits is copied and written through the plain sink captured
		// before output is replaced, so encrypted records go straight to the socket and never back
		// into the TLS sink.
		session.setCallback((data, offset, length) -> new ByteArrayWriteTask(Arrays.copyOfRange(data, offset, offset + length), plain).run());
		session.startHandshake();
		// The raw socket stream is kept here because in is replaced just below.
		InputStream received = in;
		in = new InputStream() {
			@Override
			public int read() throws IOException {
				int next;
				// Returns the next decrypted byte; when none is ready it flushes pending output so
				// the client gets our handshake data before we block, reads up to 16384 raw bytes
				// and feeds them to the session. End of the raw stream returns -1.
				while ((next = tls.read()) < 0) {
					network.flush();
					byte[] buffer = new byte[16384];
					int count = received.read(buffer);
					if (count < 0) {
						return -1;
					}
					try {
						session.receiveHandshake(buffer, 0, count);
					} catch (SslException e) {
						throw new IOException(e.getMessage(), e);
					}
				}
				return next;
			}
		};
		// From here on, output hands plaintext to the TLS session for encryption; an SslException
		// surfaces as UncheckedIOException.
		output = (data, offset, length) -> {
			try {
				session.receive(data, offset, length);
			} catch (SslException e) {
				throw new UncheckedIOException(new IOException(e.getMessage(), e));
			}
		};
	}

	private void commands() throws Exception {
		// The loop ends when readPacket returns null at end of stream or the command byte is 1.
		for (byte[] packet; (packet = readPacket()) != null && packet[0] != 1;) { // 1: COM_QUIT
			Request request = new Request(packet);
			// The rest of the packet decoded in the client's charset; it serves as SQL, database
			// name or prepare text depending on the command.
			String text = new String(packet, 1, packet.length - 1, getCharset());
			// Any failure of one command is sent as an error packet and the loop goes on, so a bad
			// statement does not end the session.
			try {
				switch (request.getType()) {
				case 2: // COM_INIT_DB
					send(use(text).payloads());
					break;
				case 3: // COM_QUERY
					server.trace(2, name, text);
					send(query(text).payloads());
					break;
				case 14: // COM_PING
					send(ok().payloads());
					break;
				case 22: // COM_STMT_PREPARE
					server.trace(2, name, "prepare " + text);
					send(prepare(text));
					break;
				case 23: // COM_STMT_EXECUTE
					send(new PreparedStatementExecutor(this, server, statements).handle(request).payloads());
					break;
				case 25: // COM_STMT_CLOSE
					send(new LoggingHandler(this, server, statements).handle(request).payloads());
					break;
				default:
					throw new SQLException(Request.describe(request.getType()) + " is not supported.", "08S01", 1047);
				}
			} catch (Exception e) {
				sendError(e);
			}
		}
	}

	/**
	 * A cursor without rows is an update: it is closed and answered with an OK carrying its update
	 * count.
	 */
	private ServerResponse query(String sql) throws Exception {
		ResultCursor cursor = execute(new ServerStatement(sql), new ParameterList());
		if (cursor.rows == null) {
			cursor.close();
			return new UpdateCountResponse(this, new UpdateCount(cursor.getUpdateCount(), 0, 0, ""), false);
		}
		// Otherwise the columns are described in the session charset and the rows sent as a result
		// set; the list is set to close itself.
		ResultList list = new ResultList(database, ColumnDescriber.describe(cursor, charsetNumber), cursor);
		list.setAutoClose(true);
		return new ResultSetResponse(server, this, list, true);
	}

	/** The prepare OK: statement id, no columns (they come with each execution), the parameters. */
	private List<byte[]> prepare(String sql) throws Exception {
		ServerStatement statement = new ServerStatement(sql);
		ColumnDescriptor[] parameters = new ColumnDescriptor[statement.parameterCount()];
		// Every parameter slot holds the same descriptor: a VAR_STRING named "?".
		Arrays.fill(parameters, new ColumnDescriptor("?", "", ColumnDescriptor.VAR_STRING, charsetNumber));
		long id = statements.add(new PreparedStatementInfo(statement, database, parameters));
		List<byte[]> packets = new ArrayList<byte[]>();
		// Prepare OK: status 0, the 4-byte statement id, zero columns, the parameter count, then a
		// filler byte and a 2-byte warning count, all zero.
		packets.add(new PacketWriter().writeInt(0, 1).writeInt(id, 4).writeInt(0, 2).writeInt(parameters.length, 2).writeInt(0, 3).toByteArray());
		for (ColumnDescriptor parameter : parameters) {
			packets.add(ResultSetResponse.definition("", parameter, getCharset()));
		}
		// The EOF follows parameter definitions only when there are some; with none the OK packet
		// is sent alone.
		if (parameters.length > 0) {
			packets.add(ResultSetResponse.EOF);
		}
		return packets;
	}

	/** Runs a statement: the MySQL-only ones here, the rest through the driver connection. */
	ResultCursor execute(ServerStatement statement, ParameterList parameters) throws Exception {
		// Checked in order: SELECT without FROM, SHOW, DESCRIBE without an inner statement, SET,
		// USE, transactions and account/help statements are handled here; only the remaining
		// statements reach the driver.
		SqlStatement parsed = statement.parsed;
		if (parsed instanceof SelectStatement && ((SelectStatement) parsed).getFrom() == null) {
			return select((SelectStatement) parsed, parameters);
		} else if (parsed instanceof ShowStatement) {
			return show((ShowStatement) parsed);
		} else if (parsed instanceof DescribeStatement && ((DescribeStatement) parsed).statement == null) {
			return columns(parsed.tableName, ((DescribeStatement) parsed).column);
		} else if (parsed instanceof SetStatement) {
			for (NameValuePair assignment : ((SetStatement) parsed).assignments) {
				// Literal values are converted by literal, other expressions stored by their text.
				// The name loses a leading @@ and a SESSION, GLOBAL or LOCAL prefix and is
				// lower-cased, so "@@SESSION.sql_mode" and "GLOBAL sql_mode" both set "sql_mode";
				// a NULL value is stored as null.
				Object value = assignment.value instanceof LiteralExpression ? literal((LiteralExpression) assignment.value) : assignment.value;
				variables.put(assignment.name.replaceAll("(?i)^(@@)?((SESSION|GLOBAL|LOCAL)[. ]\\s*)?", "").toLowerCase(),
						value == null ? null : value.toString());
			}
			return new ResultCursor(0);
		} else if (parsed instanceof UseStatement) {
			use(((UseStatement) parsed).database);
			return new ResultCursor(0);
		} else if (parsed instanceof TransactionStatement) {
			return new ResultCursor(0); // the driver commits every statement
		} else if (parsed instanceof CreateDatabaseOrUser || parsed instanceof CreateUserDefinition || parsed instanceof GrantStatement
				|| parsed instanceof RevokeStatement || parsed instanceof HelpStatement || parsed instanceof DescribeStatement) {
			parsed.execute(connection.unwrap(ConnectionContext.class)); // DROP DATABASE/USER; the others cannot be run here
			return new ResultCursor(0);
		}
		String sql = statement.sql;
		if (parsed instanceof CreateDatabaseStatement) { // as the driver's CREATE SCHEMA
			CreateDatabaseStatement create = (CreateDatabaseStatement) parsed;
			sql = "CREATE SCHEMA " + (create.ifNotExists ? "IF NOT EXISTS " : "") + SqlWriter.quote(create.name);
		}
		// Parameters are bound by position; JDBC counts from 1, hence i + 1.
		PreparedStatement jdbc = connection.prepareStatement(sql);
		for (int i = 0; i < parameters.size(); i++) {
			jdbc.setObject(i + 1, parameters.get(i).value);
		}
		jdbc.execute();
		return new ResultCursor(jdbc);
	}

	/**
	 * Builds a one-row cursor from the select list. Each column's type follows its value:
	 * BigDecimal gives DECIMAL, Double or Float DOUBLE, any other Number BIGINT, anything else or
	 * null VARCHAR; so SELECT 1 yields a Long in a BIGINT column.
	 */
	private ResultCursor select(SelectStatement select, ParameterList parameters) throws SQLException {
		ResultCursor cursor = new ResultCursor();
		List<Object> row = new ArrayList<Object>();
		for (SqlExpression item : select.getColumns()) {
			String label = item instanceof ExpressionNode ? ((ExpressionNode) item).getAlias() : null;
			Object value;
			// The variable name is the function's first argument, a literal, lower-cased to match
			// the map's keys; an unknown variable selects null.
			if (item instanceof FunctionExpression && item.getName().equals("MYSQL_SYSTEM_VARIABLE")) {
				value = variables.get(((LiteralExpression) ((FunctionExpression) item).getArguments().get(0)).value.toLowerCase());
			} else if (item instanceof FunctionExpression && item.getName().equalsIgnoreCase("DATABASE")) {
				value = database;
			} else if (item instanceof FunctionExpression && item.getName().matches("(?i)USER|CURRENT_USER")) {
				// USER() and CURRENT_USER() give the configured user at the client's IP address.
				value = server.user + "@" + socket.getInetAddress().getHostAddress();
			} else if (item instanceof ParameterMarker) {
				value = parameters.get(((ParameterMarker) item).index).value;
			} else if (item instanceof LiteralExpression) {
				value = literal((LiteralExpression) item);
			} else {
				throw new SQLFeatureNotSupportedException("Without FROM only @@variables, DATABASE(), USER(), literals and ? are selected: " + item);
			}
			// The label is the item's alias if it has one, otherwise the item's text.
			cursor.column(label != null ? label : item.toString(), "", value instanceof BigDecimal ? Types.DECIMAL
					: value instanceof Double || value instanceof Float ? Types.DOUBLE : value instanceof Number ? Types.BIGINT : Types.VARCHAR);
			row.add(value);
		}
		cursor.rows.add(row.toArray());
		return cursor;
	}

	/**
	 * INTEGER literals become Long, DECIMAL ones BigDecimal, NULL becomes null, any other type
	 * stays the literal's string; Long.valueOf throws NumberFormatException for an integer outside
	 * the long range.
	 */
	private static Object literal(LiteralExpression literal) {
		switch (literal.getDataType()) {
		case Types.NULL:
			return null;
		case Types.INTEGER:
			return Long.valueOf(literal.value);
		case Types.DECIMAL:
			return new BigDecimal(literal.value);
		default:
			return literal.value;
		}
	}

	private ResultCursor show(ShowStatement show) throws Exception {
		// Matching by suffix lets the FULL forms reach the same branches: "FULL TABLES" ends with
		// TABLES and adds a Table_type column.
		String kind = show.kind.toUpperCase();
		ResultCursor cursor = new ResultCursor();
		// The column header names the server's database, not the session's.
		if (kind.endsWith("TABLES")) {
			cursor.column("Tables_in_" + server.database, "", Types.VARCHAR);
			if (kind.startsWith("FULL")) {
				cursor.column("Table_type", "", Types.VARCHAR);
			}
			for (String table : tables()) {
				if (MetadataResultSets.like(show.like, table)) {
					cursor.rows.add(kind.startsWith("FULL") ? new Object[] { table, "BASE TABLE" } : new Object[] { table });
				}
			}
		} else if (kind.equals("DATABASES") || kind.equals("SCHEMAS")) {
			cursor.column("Database", "", Types.VARCHAR).rows.add(new Object[] { server.database });
		} else if (kind.endsWith("COLUMNS") || kind.endsWith("FIELDS")) {
			cursor = columns(show.from.getName(), show.like);
		} else if (kind.endsWith("VARIABLES")) {
			cursor.column("Variable_name", "", Types.VARCHAR).column("Value", "", Types.VARCHAR);
			for (Map.Entry<String, String> variable : variables.entrySet()) {
				if (MetadataResultSets.like(show.like, variable.getKey())) {
					cursor.rows.add(new Object[] { variable.getKey(), variable.getValue() });
				}
			}
		} else {
			throw new SQLFeatureNotSupportedException("SHOW " + show.kind + " is not supported.");
		}
		// A WHERE clause is applied after LIKE, filtering the rows by the cursor's column names.
		if (show.where != null) {
			new QueryEngine(null, null).filter(show.where, cursor.names, cursor.rows);
		}
		return cursor;
	}

	private List<String> tables() throws Exception {
		List<String> tables = new ArrayList<String>();
		// "%" matches every table name, with no catalog or schema restriction.
		try (ResultSet rs = connection.getMetaData().getTables(null, null, "%", null)) {
			while (rs.next()) {
				tables.add(rs.getString("TABLE_NAME"));
			}
		}
		return tables;
	}

	/** SHOW COLUMNS, DESCRIBE: the columns the driver gives the table's rows. */
	private ResultCursor columns(String table, String like) throws SQLException {
		ResultCursor cursor = new ResultCursor();
		for (String column : new String[] { "Field", "Type", "Null", "Key", "Default", "Extra" }) {
			cursor.column(column, "", Types.VARCHAR);
		}
		try (Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery("SELECT * FROM " + SqlWriter.quote(table) + " LIMIT 0")) {
			ResultSetMetaData meta = rs.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				if (MetadataResultSets.like(like, meta.getColumnName(i))) {
					cursor.rows.add(new Object[] { meta.getColumnName(i), meta.getColumnTypeName(i).toLowerCase(), "YES", "", null, "" });
				}
			}
		}
		return cursor;
	}

	private ServerResponse use(String name) throws SQLException {
		// Only the server's database is accepted, in any letter case; the session stores the
		// server's own spelling.
		if (!name.equalsIgnoreCase(server.database)) {
			throw new SQLException("Unknown database '" + name + "'", "42000", 1049);
		}
		database = server.database;
		return ok();
	}

	private ServerResponse ok() {
		return new UpdateCountResponse(this, new UpdateCount(0, 0, 0, ""), false);
	}

	private void sendError(Exception error) throws IOException {
		server.trace(1, name, error.toString());
		// The SQLException is the error itself or its cause; an error code of zero or less becomes
		// 1105 and a state that is not 5 characters becomes HY000. For example, a RuntimeException
		// wrapping an SQLException with state 42S02 and code 1146 sends 1146 and #42S02.
		SQLException sql = error instanceof SQLException ? (SQLException) error
				: error.getCause() instanceof SQLException ? (SQLException) error.getCause() : null;
		int code = sql != null && sql.getErrorCode() > 0 ? sql.getErrorCode() : 1105;
		String sqlState = sql != null && sql.getSQLState() != null && sql.getSQLState().length() == 5 ? sql.getSQLState() : "HY000";
		String message = error.getMessage() != null ? error.getMessage() : error.toString();
		PacketWriter packet = new PacketWriter().writeInt(0xff, 1).writeInt(code, 2);
		// The message is prefixed by '#' and the five-character SQLSTATE.
		packet.writeBytes(("#" + sqlState + message).getBytes(getCharset()));
		send(List.of(packet.toByteArray()));
	}

	/** Each payload as a packet through ChunkWriteCommand, then flushed. */
	private void send(List<byte[]> payloads) throws IOException {
		for (byte[] payload : payloads) {
			// Each packet takes the next sequence number, masked so 256 wraps to 0;
			// ChunkWriteCommand writes through this session's current output, and one flush
			// follows the whole reply.
			new ChunkWriteCommand(new WriteRequest(sequence++ & 0xff, payload), this).execute();
		}
		network.flush();
	}

	private byte[] readPacket() throws IOException {
		// Flushing first ensures a pending reply reaches the client before this read blocks.
		network.flush();
		byte[] header = in.readNBytes(4);
		if (header.length < 4) {
			return null;
		}
		// The next reply continues one past the client's sequence number.
		sequence = (header[3] & 0xff) + 1;
		// The length is 3 bytes little-endian; at end of stream readNBytes may return fewer bytes
		// than that.
		return in.readNBytes((header[0] & 0xff) | (header[1] & 0xff) << 8 | (header[2] & 0xff) << 16);
	}

	@Override
	public String getSessionName() {
		return name;
	}

	@Override
	public Charset getCharset() {
		return TextDecoder.charset(charsetNumber);
	}

	@Override
	public int getFlags() {
		return charsetNumber;
	}

	@Override
	public int getCapabilities() {
		return capabilities;
	}

	@Override
	public int getOptions() {
		return charsetNumber;
	}

	@Override
	public OutputSink getOutput() {
		return output;
	}

	/**
	 * The database name is ignored; this session executes for any database.
	 */
	@Override
	public ClientSession getExecutor(String database) {
		return this;
	}
}
