package BelteMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReadPathTest {

	private static HttpServer server;

	@BeforeAll
	static void startStandIn() throws Exception {
		server = stubs.SourcingApiStub.start(0, "testkey", "testtoken", "testrealm");
	}

	@AfterAll
	static void stopStandIn() {
		server.stop(0);
	}

	static String url(String settings) {
		return "jdbc:saparibasource:URL=http://127.0.0.1:" + server.getAddress().getPort()
				+ ";APIKey=testkey;OAuthAccessToken=testtoken;Realm=testrealm;" + settings;
	}

	static List<String> column(String settings, String sql, String column) throws SQLException {
		List<String> values = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(url(settings)); ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				values.add(rs.getString(column));
			}
		}
		return values;
	}

	@Test
	void selectsFromEachApi() throws SQLException {
		assertEquals(List.of("S10001", "S10002", "S10003", "S10004", "S10005", "S10006", "S10007"),
				column("", "SELECT * FROM Vendors", "SmVendorId"));
		assertEquals(7, column("API=SourcingProjectManagementAPI-V2;ProjectId=WS1001", "SELECT * FROM Documents", "InternalId").size());
		assertEquals("CW1001", column("API=ContractAPI-V1", "SELECT * FROM Workspaces", "ContractId").get(0));
	}

	@Test
	void readsRowsAcrossPages() throws SQLException {
		assertEquals(7, column("API=ContractAPI-V1;PageSize=3", "SELECT ContractId FROM Workspaces", "ContractId").size());
		assertEquals(7, column("PageSize=3", "SELECT SmVendorId FROM Vendors", "SmVendorId").size());
	}

	@Test
	void badTokenGivesTheApisError() {
		SQLException e = assertThrows(SQLException.class,
				() -> column("OAuthAccessToken=wrong", "SELECT * FROM Vendors", "SmVendorId"));
		assertTrue(e.getMessage().contains("Access token not found"), e.getMessage());
	}
}
