/*
 * Runs MySqlServer in this JVM over the driver's JDBC URL and talks to it through the MySQL JDBC
 * driver, checking text queries, error codes, MySQL statements, authentication, server-side
 * prepared statements down to raw protocol packets, and TLS. start makes an RSA key pair with
 * keytool in a temporary directory, hands the server the key store, user, password and port 0 in a
 * Properties object, and runs the server's loop on its own thread; stop closes the server after
 * all tests. Each test opens its own connection through connect, which reads the port back with
 * getPort. The last test drives the mariadb command-line client where it is installed.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mysql.cj.NativeSession;
import com.mysql.cj.ServerPreparedQuery;
import com.mysql.cj.jdbc.JdbcConnection;
import com.mysql.cj.jdbc.ServerPreparedStatement;
import com.mysql.cj.protocol.a.NativePacketPayload;
import com.mysql.cj.protocol.a.NativeProtocol;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The MySQL-protocol server in-process over the stand-in API, reached with MySQL Connector/J (and the mariadb client where installed). */
class MySqlServerTest extends StandInTest {

	@TempDir
	static Path keys;
	/**
	 * Shared by every test; start sets it and stop closes it.
	 */
	private static MySqlServer mysql;

	@BeforeAll
	static void start() throws Exception {
		String keyStore = keys.resolve("server.p12").toString();
		// keytool writes a key pair with a self-signed certificate for CN=localhost; its output is
		// discarded and only the exit code is checked.
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-keystore", keyStore, "-storepass", "changeit")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		assertEquals(0, keytool.waitFor());
		Properties settings = new Properties();
		// The server reaches the driver through the same URL the other tests use, with no extra
		// settings.
		settings.setProperty("url", url(""));
		settings.setProperty("port", "0");
		settings.setProperty("trace", "0");
		settings.setProperty("user", "app");
		settings.setProperty("password", "secret");
		settings.setProperty("keystore", keyStore);
		settings.setProperty("keystorepassword", "changeit");
		mysql = new MySqlServer(settings);
		// run keeps serving clients, so it gets its own thread and start can return.
		new Thread(mysql::run).start();
	}

	@AfterAll
	static void stop() throws Exception {
		mysql.close();
	}

	static Connection connect(String password, String options) throws SQLException {
		// The password goes into the URL query as given, and options follow after &, so several
		// options are joined with & as in the prepared-statement tests.
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + mysql.getPort() + "/?user=app&password=" + password + "&" + options);
	}

	static List<String> column(ResultSet rs, int column) throws SQLException {
		// Reads one column by its 1-based index, for every row to the end.
		List<String> values = new ArrayList<String>();
		while (rs.next()) {
			values.add(rs.getString(column));
		}
		return values;
	}

	@Test
	void textQueriesReadTheDriversTables() throws SQLException {
		try (Connection c = connect("secret", "sslMode=DISABLED")) {
			// LIMIT 2 passes through the MySQL protocol to the driver, which returns the first two
			// vendors.
			assertEquals(List.of("S10001", "S10002"), column(c.createStatement().executeQuery("SELECT * FROM Vendors LIMIT 2"), 1));
			assertTrue(column(c.createStatement().executeQuery("SHOW TABLES"), 1).contains("Vendors"));
			assertEquals(List.of(MySqlServer.VERSION), column(c.createStatement().executeQuery("SELECT @@version"), 1));
		}
	}

	@Test
	void errorsComeBackAndTheSessionGoesOn() throws SQLException {
		try (Connection c = connect("secret", "sslMode=DISABLED")) {
			// The driver's error message reaches the client and names the missing table.
			SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("SELECT * FROM NoSuchTable"));
			assertTrue(e.getMessage().contains("NoSuchTable"), e.getMessage());
			// 1049 is MySQL's unknown-database error code, returned for USE of a name that is not
			// an API schema.
			assertEquals(1049, assertThrows(SQLException.class, () -> c.createStatement().execute("USE other")).getErrorCode());
			// After two failed statements the same session still runs statements, and the variable
			// set here is read back.
			c.createStatement().execute("SET SESSION sql_mode = 'ANSI'");
			assertEquals(List.of("ANSI"), column(c.createStatement().executeQuery("SELECT @@sql_mode"), 1));
		}
	}

	@Test
	void mySqlStatementsRunAsTheDialectParsesThem() throws SQLException {
		try (Connection c = connect("secret", "sslMode=DISABLED")) {
			Statement s = c.createStatement();
			// DROP DATABASE IF EXISTS on an unknown name and CREATE DATABASE IF NOT EXISTS on an
			// existing API both succeed without error.
			s.execute("DROP DATABASE IF EXISTS x");
			s.execute("CREATE DATABASE IF NOT EXISTS `ContractAPI-V1`");
			assertTrue(assertThrows(SQLException.class, () -> s.execute("CREATE DATABASE x")).getMessage().contains("x is none of them"));
			// These statements parse as MySQL but cannot be run over the REST API, so each fails
			// with the same message; the statement text is the assertion message, so a failure
			// shows which one it was.
			for (String sql : List.of("CREATE USER bob IDENTIFIED BY 'pw'", "GRANT SELECT ON *.* TO bob", "HELP 'select'", "EXPLAIN SELECT * FROM Vendors")) {
				assertTrue(assertThrows(SQLException.class, () -> s.execute(sql)).getMessage().contains("cannot be run over the REST API"), sql);
			}
			assertTrue(assertThrows(SQLException.class, () -> s.execute("DELETE FROM Vendors WHERE Country = 'US' LIMIT 1")).getMessage().contains("The LIMIT clause for DELETE"));
			// SHOW TABLES names its column Tables_in_ followed by the catalog, and a WHERE on that
			// column filters the list.
			assertEquals(List.of("Vendors"), column(s.executeQuery("SHOW TABLES WHERE Tables_in_SAPAribaSource = 'Vendors'"), 1));
			assertEquals(List.of("Country"), column(s.executeQuery("SHOW COLUMNS FROM Vendors FROM SAPAribaSource LIKE 'Country'"), 1));
		}
	}

	@Test
	void wrongPasswordIsRefused() {
		// 1045 is MySQL's access-denied error code.
		SQLException e = assertThrows(SQLException.class, () -> connect("wrong", "sslMode=DISABLED"));
		assertEquals(1045, e.getErrorCode());
	}

	@Test
	void serverPreparedStatementsBindIntAndNull() throws SQLException {
		try (Connection c = connect("secret", "sslMode=DISABLED&useServerPrepStmts=true")) {
			try (PreparedStatement ps = c.prepareStatement("SELECT ? AS n, ? AS v")) {
				// useServerPrepStmts=true makes the driver prepare on the server, which
				// isWrapperFor confirms through the statement class.
				assertTrue(ps.isWrapperFor(ServerPreparedStatement.class));
				ps.setInt(1, 42);
				// A VARCHAR null parameter comes back as SQL NULL and is read as a Java null.
				ps.setNull(2, Types.VARCHAR);
				ResultSet rs = ps.executeQuery();
				assertTrue(rs.next());
				assertEquals(42, rs.getInt("n"));
				assertNull(rs.getString("v"));
			}
			try (PreparedStatement ps = c.prepareStatement("SELECT SmVendorId, AnnualSpend FROM Vendors LIMIT 2")) {
				ResultSet rs = ps.executeQuery();
				assertTrue(rs.next());
				assertEquals("S10001", rs.getString(1));
				// AnnualSpend is read back as the double 125000.5 from the binary row.
				assertEquals(125000.5, rs.getDouble(2));
			}
		}
	}

	/** libmariadb sends the parameter types on the first execute only; Connector/J sends them each time. */
	@Test
	void executeWithoutTypesKeepsTheLastOnes() throws Exception {
		try (Connection c = connect("secret", "sslMode=DISABLED&useServerPrepStmts=true");
				PreparedStatement ps = c.prepareStatement("SELECT SmVendorId FROM Vendors WHERE AnnualSpend > ?")) {
			ps.setInt(1, 300000);
			assertEquals(List.of("S10004"), column(ps.executeQuery(), 1));
			// The statement id the server gave at prepare time, taken from the driver's own query
			// object.
			long id = ((ServerPreparedQuery) ps.unwrap(ServerPreparedStatement.class).getQuery()).getServerStatementId();
			// COM_STMT_EXECUTE: no cursor, one iteration, no nulls, new-params-bound 0, then 100000 as the LONG bound before
			byte[] execute = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).put((byte) 23).putInt((int) id).put((byte) 0).putInt(1)
					.put((byte) 0).put((byte) 0).putInt(100000).array();
			// The protocol object is taken from the driver's session so the packet goes over the
			// open connection without the driver's statement code.
			NativeProtocol protocol = ((NativeSession) c.unwrap(JdbcConnection.class).getSession()).getProtocol();
			NativePacketPayload command = new NativePacketPayload(execute);
			// The position marks how many bytes are sent: all 16.
			command.setPosition(execute.length); // the length sent
			protocol.sendCommand(command, false, 0);
			StringBuilder rows = new StringBuilder();
			for (int eof = 0; eof < 2;) { // column definition, EOF, rows, EOF
				NativePacketPayload packet = protocol.readMessage(null);
				eof += packet.isEOFPacket() ? 1 : 0;
				// ISO-8859-1 turns each byte into one char, so the vendor ids can be found by
				// pattern in the raw packets without parsing their lengths.
				rows.append(new String(packet.getByteBuffer(), 0, packet.getPayloadLength(), StandardCharsets.ISO_8859_1));
			}
			// With the bound lowered from 300000 to 100000, S10001 now matches as well, which
			// shows the value was read as the integer bound before.
			assertEquals(List.of("S10001", "S10004"), Pattern.compile("S1000\\d").matcher(rows).results().map(MatchResult::group).toList());
		}
	}

	@Test
	void tlsOnRequest() throws SQLException {
		try (Connection c = connect("secret", "sslMode=REQUIRED")) {
			// isSSLEstablished shows the session switched to TLS with the keytool key before the
			// query runs.
			assertTrue(c.unwrap(JdbcConnection.class).getSession().isSSLEstablished());
			assertEquals(List.of("S10001", "S10002"), column(c.createStatement().executeQuery("SELECT SmVendorId FROM Vendors LIMIT 2"), 1));
		}
	}

	/** Debian's mariadb client (package mariadb-client), where it is installed. */
	@Test
	void mariadbClient() throws Exception {
		// The test is skipped, not failed, where that client is missing.
		Assumptions.assumeTrue(new File("/usr/bin/mariadb").canExecute(), "no mariadb client");
		// --ssl asks for TLS; batch output separates columns with tabs, so the pattern expects a
		// tab after the first vendor's id.
		assertTrue(mariadb("-psecret", "--ssl", "-e", "SHOW TABLES; SELECT * FROM Vendors LIMIT 2; SELECT @@version")
				.matches("(?s).*Vendors.*S10001\tAcme.*S10002.*" + MySqlServer.VERSION + ".*"));
		// A wrong password shows MySQL's error 1045 in the client's merged output.
		assertTrue(mariadb("-pwrong", "-e", "SELECT 1").contains("ERROR 1045"));
	}

	private static String mariadb(String... arguments) throws Exception {
		// Host, port and user are fixed; each call adds its own password option and statements.
		List<String> command = new ArrayList<String>(List.of("mariadb", "-h", "127.0.0.1", "-P", "" + mysql.getPort(), "-u", "app"));
		command.addAll(List.of(arguments));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// The output is read to the end before waitFor and decoded with the platform charset.
		String out = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		return out;
	}
}
