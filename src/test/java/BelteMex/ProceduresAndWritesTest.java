/*
 * Exercises OAuth handling, the token procedures, INSERT and UPDATE, a procedure fed from a temp
 * table, read-only mode and API error reporting, each through DriverManager connections to the
 * stub HTTP server that StandInTest starts before the class. A local connect hides the inherited
 * one so that every connection names the sourcing project API and project WS1001, and it adds a
 * token unless the settings bring their own OAuth keys. The helpers row, users and title turn
 * results into maps or "a|b" strings for the asserts. Tests that change the stub's static
 * tokenSeconds or rateLimited put them back in a finally block, because every test in the class
 * shares one server.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import stubs.SourcingApiStub;

/** OAuth tokens, stored procedures, writes and API errors, through DriverManager against the stand-in. */
class ProceduresAndWritesTest extends StandInTest {

	/** A connection to the sourcing project API with the fixed token, or with the given settings in its place. */
	static Connection connect(String settings) throws SQLException {
		// Settings go after the fixed keys; when they contain the text OAuth anywhere the default
		// token is left out, so connect(CLIENT) sends client credentials and no OAuthAccessToken,
		// and the driver must get or refresh a token itself.
		return DriverManager.getConnection("jdbc:saparibasource:URL=http://127.0.0.1:" + server.getAddress().getPort()
				+ ";APIKey=testkey;Realm=testrealm;API=SourcingProjectManagementAPI-V2;ProjectId=WS1001;"
				+ (settings.contains("OAuth") ? settings : "OAuthAccessToken=testtoken;" + settings));
	}

	/**
	 * Client id and secret the stub accepts; the wrong-secret case in
	 * clientCredentialsAloneGetATokenAtConnect shows that any other secret is refused.
	 */
	static final String CLIENT = "OAuthClientId=testclient;OAuthClientSecret=testsecret;";

	/**
	 * Fails the test if no row is left, then maps each column name to its value as a string; if
	 * two columns share a name, only the last value is kept.
	 */
	static Map<String, String> row(ResultSet rs) throws SQLException {
		assertTrue(rs.next());
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
			row.put(rs.getMetaData().getColumnName(i), rs.getString(i));
		}
		return row;
	}

	static List<String> users(Connection c, String team) throws SQLException {
		// Returns each member as "UserId|Name" through the inherited rows helper, in the order the
		// driver returns them.
		return rows(c.createStatement().executeQuery("SELECT UserId, Name FROM TeamUsers WHERE TeamId = '" + team + "'"));
	}

	static String title(Connection c) throws SQLException {
		// Reads the Title of the first project row only; try-with-resources closes the result set.
		try (ResultSet rs = c.createStatement().executeQuery("SELECT Title FROM Projects")) {
			return row(rs).get("Title");
		}
	}

	@Test
	void clientCredentialsAloneGetATokenAtConnect() throws SQLException {
		// There are client credentials but no token, so InitiateOAuth=GETANDREFRESH must fetch a
		// token while connecting for the first query to succeed.
		try (Connection c = connect(CLIENT + "InitiateOAuth=GETANDREFRESH")) {
			assertEquals("Office furniture 2024", title(c));
		}
		// Connecting and querying both happen inside the lambda, so the refusal may surface at
		// either step; the stub's message must be passed through.
		SQLException e = assertThrows(SQLException.class,
				() -> title(connect("OAuthClientId=testclient;OAuthClientSecret=wrong;InitiateOAuth=GETANDREFRESH")));
		assertTrue(e.getMessage().contains("Bad client credentials"), e.getMessage());
	}

	@Test
	void tokenProceduresReturnTheTokenRow() throws SQLException {
		try (Connection c = connect(CLIENT)) {
			// CALL with no arguments returns one token row; 3600 is the stub's default lifetime,
			// the value expiredTokenIsRefreshedOrRefused restores.
			Map<String, String> token = row(c.createStatement().executeQuery("CALL GetOAuthAccessToken"));
			assertEquals("3600", token.get("ExpiresIn"));
			assertEquals("bearer", token.get("TokenType"));
			assertFalse(token.get("TimeUpdated").isEmpty());
			// EXEC is accepted like CALL, and the refresh token from the first row is bound as the
			// only parameter.
			PreparedStatement refresh = c.prepareStatement("EXEC RefreshOAuthAccessToken(?)");
			refresh.setString(1, token.get("OAuthRefreshToken"));
			Map<String, String> refreshed = row(refresh.executeQuery());
			assertNotEquals(token.get("OAuthAccessToken"), refreshed.get("OAuthAccessToken"));
			// A new connection must accept the refreshed token, which proves it is usable and not
			// merely different.
			try (Connection d = connect("OAuthAccessToken=" + refreshed.get("OAuthAccessToken"))) {
				assertEquals("Office furniture 2024", title(d));
			}
			// Two arguments exceed the procedure's signature, and the error ends with the
			// parameter list it does take.
			SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("CALL GetOAuthAccessToken(?, ?)"));
			assertTrue(e.getMessage().endsWith("takes (IN GrantType VARCHAR)."), e.getMessage());
		}
	}

	@Test
	void expiredTokenIsRefreshedOrRefused() throws SQLException {
		Map<String, String> token;
		// With the stub's token lifetime set to 0, the token issued here counts as expired at
		// once; finally restores 3600 for the other tests.
		SourcingApiStub.tokenSeconds = 0;
		try (Connection c = connect(CLIENT)) {
			token = row(c.createStatement().executeQuery("CALL GetOAuthAccessToken"));
		} finally {
			SourcingApiStub.tokenSeconds = 3600;
		}
		// Replays that token as already expired (a lifetime of 0 counted from now), along with the
		// refresh token and client credentials needed to renew it.
		String expired = "OAuthAccessToken=" + token.get("OAuthAccessToken") + ";OAuthRefreshToken=" + token.get("OAuthRefreshToken")
				+ ";OAuthExpiresIn=0;OAuthTokenTimestamp=" + System.currentTimeMillis() + ";" + CLIENT;
		// without InitiateOAuth the API's 401 reaches the user as the OAuth error the handler makes of it
		SQLException e = assertThrows(SQLException.class, () -> title(connect(expired)));
		// The message and the vendor error code are both compared exactly, so any change in how
		// the driver maps the API's 401 fails here.
		assertEquals("Access token expired", e.getMessage());
		assertEquals(196613, e.getErrorCode());
		// With GETANDREFRESH added to the same settings, the driver must renew the token before
		// querying, and the read succeeds.
		try (Connection c = connect(expired + "InitiateOAuth=GETANDREFRESH")) {
			assertEquals("Office furniture 2024", title(c));
		}
	}

	@Test
	void restProcedureSendsTheRowsOfATempTable() throws SQLException {
		try (Connection c = connect("")) {
			// The #TEMP table is filled on this connection, and the insert reports 2; its name is
			// then passed as the procedure's second argument.
			assertEquals(2, c.createStatement().executeUpdate("INSERT INTO [#TEMPUsers] (UserId, Name) VALUES ('u7', 'Uma'), ('u8', 'Ugo')"));
			PreparedStatement call = c.prepareStatement("CALL AddTeamUsers(?, ?)");
			call.setString(1, "TM1");
			call.setString(2, "#TEMPUsers");
			// Success comes back as the string true, and TM1 then lists its existing member
			// followed by the two new ones.
			assertEquals("true", row(call.executeQuery()).get("Success"));
			assertEquals(List.of("jdoe|John Doe", "u7|Uma", "u8|Ugo"), users(c, "TM1"));
			// Run again with an unknown team, the same prepared call does not throw; the API's
			// not-found error comes back in the Success and Details columns instead.
			call.setString(1, "TM404");
			Map<String, String> failed = row(call.executeQuery());
			assertEquals("false", failed.get("Success"));
			assertTrue(failed.get("Details").contains("Resource not found"), failed.get("Details"));
		}
	}

	@Test
	void insertAndUpdateChangeWhatSelectReturns() throws SQLException {
		try (Connection c = connect("")) {
			// A one-row INSERT reports 1, and the new member is visible to a later SELECT on the
			// same connection.
			assertEquals(1, c.createStatement().executeUpdate("INSERT INTO TeamUsers (TeamId, UserId, Name) VALUES ('TM2', 'u9', 'Nina Park')"));
			assertTrue(users(c, "TM2").contains("u9|Nina Park"));
			PreparedStatement update = c.prepareStatement("UPDATE Projects SET Title = ?, BaselineSpend = ? WHERE ProjectId = ?");
			update.setString(1, "Office chairs");
			update.setInt(2, 310000);
			update.setString(3, "WS1001");
			// execute() returns false for an update, so the count is read separately; the int
			// bound by setInt comes back as the string 310000.
			assertFalse(update.execute());
			assertEquals(1, update.getUpdateCount());
			try (ResultSet rs = c.createStatement().executeQuery("SELECT Title, BaselineSpend FROM Projects")) {
				Map<String, String> project = row(rs);
				assertEquals("Office chairs", project.get("Title"));
				assertEquals("310000", project.get("BaselineSpend"));
			}
			// This UPDATE filters on Status instead of the key, and it is refused with a message
			// that names WHERE.
			SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeUpdate("UPDATE Projects SET Title = 'x' WHERE Status = 'Active'"));
			assertTrue(e.getMessage().contains("WHERE"), e.getMessage());
			// Teams names no update endpoint: an UPDATE goes to the select endpoint of one team
			assertEquals(1, c.createStatement().executeUpdate("UPDATE Teams SET Name = 'Evaluation board' WHERE Id = 'TM2'"));
			// Reading the team back shows that the write went through the select endpoint and
			// landed.
			assertEquals(List.of("Evaluation board"), rows(c.createStatement().executeQuery("SELECT Name FROM Teams WHERE Id = 'TM2'")));
			// For an unknown team id, the API's HTTP status 404 becomes the error code.
			e = assertThrows(SQLException.class, () -> c.createStatement().executeUpdate("UPDATE Teams SET Name = 'x' WHERE Id = 'TM404'"));
			assertEquals(404, e.getErrorCode());
		}
	}

	@Test
	void readonlyRefusesWrites() throws SQLException {
		// Readonly=true must refuse the write, and reading the title before and after shows that
		// nothing changed.
		try (Connection c = connect("Readonly=true")) {
			String before = title(c);
			SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeUpdate("UPDATE Projects SET Title = 'Refused'"));
			assertTrue(e.getMessage().contains("read-only"), e.getMessage());
			assertEquals(before, title(c));
		}
	}

	@Test
	void apiErrorsAndRateLimitsReachTheUser() throws SQLException {
		// A missing project fails with the API's message unchanged and its 404 status as the error
		// code.
		SQLException notFound = assertThrows(SQLException.class, () -> title(connect("ProjectId=WS9999")));
		assertEquals("Resource not found", notFound.getMessage());
		assertEquals(404, notFound.getErrorCode());
		try (Connection c = connect("")) {
			// refused once: sent again after the RateLimit-Reset second
			SourcingApiStub.rateLimited.set(1);
			long start = System.currentTimeMillis();
			assertEquals("Office furniture 2024", title(c));
			assertTrue(System.currentTimeMillis() - start >= 1000);
			// refused again after that: the API's fault reaches the user
			SourcingApiStub.rateLimited.set(2);
			// With 2, the resent request is refused as well, so the exception carries the API's
			// message and the 429 status.
			SQLException limited = assertThrows(SQLException.class, () -> title(c));
			assertTrue(limited.getMessage().startsWith("Rate limit quota violation"), limited.getMessage());
			assertEquals(429, limited.getErrorCode());
		} finally {
			// Resets the counter even if an assert failed, so the later tests are not throttled.
			SourcingApiStub.rateLimited.set(0);
		}
	}
}
