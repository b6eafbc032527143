package BelteMex;

import com.sun.net.httpserver.HttpServer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** Starts the stand-in REST API for a test class and connects the driver to it. */
abstract class StandInTest {

	static HttpServer server;

	@BeforeAll
	static void startStandIn() throws Exception {
		server = stubs.SourcingApiStub.start(0, "testkey", "testtoken", "testrealm");
	}

	@AfterAll
	static void stopStandIn() {
		server.stop(0);
	}

	/** A URL to the stand-in with its key, token and realm, then the settings given. */
	static String url(String settings) {
		return "jdbc:saparibasource:URL=http://127.0.0.1:" + server.getAddress().getPort()
				+ ";APIKey=testkey;OAuthAccessToken=testtoken;Realm=testrealm;" + settings;
	}

	static Connection connect(String settings) throws SQLException {
		return DriverManager.getConnection(url(settings));
	}

	/** The rows as "a|b|c". */
	static List<String> rows(ResultSet rs) throws SQLException {
		List<String> rows = new ArrayList<String>();
		while (rs.next()) {
			StringBuilder row = new StringBuilder();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				row.append(i > 1 ? "|" : "").append(rs.getString(i));
			}
			rows.add(row.toString());
		}
		return rows;
	}

	static List<String> query(String settings, String sql) throws SQLException {
		try (Connection c = connect(settings)) {
			return rows(c.createStatement().executeQuery(sql));
		}
	}

	/** The last request the stand-in received, decoded. */
	static String lastRequest() {
		return java.net.URLDecoder.decode(stubs.SourcingApiStub.log.get(stubs.SourcingApiStub.log.size() - 1),
				java.nio.charset.StandardCharsets.UTF_8);
	}
}
