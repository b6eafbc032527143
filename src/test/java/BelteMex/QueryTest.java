/*
 * Runs SELECT queries through the inherited query helper, which opens a connection with the given
 * settings, returns each row as a pipe-joined string and closes the connection, against the stub
 * server for each supported API. Some tests check what the driver sends to the API, through
 * lastRequest or the size of the stub's request log. Others check what the driver computes itself:
 * conditions, ordering, LIMIT, grouping, joins, sub-selects, bound parameters, functions and LIKE.
 * The expected lists rest on the stub's fixed data.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import org.junit.jupiter.api.Test;

class QueryTest extends StandInTest {

	@Test
	void selectsFromEachApi() throws SQLException {
		// Empty settings use the default supplier data API with its seven vendors; API= switches
		// to another API's tables.
		assertEquals(List.of("S10001", "S10002", "S10003", "S10004", "S10005", "S10006", "S10007"),
				query("", "SELECT SmVendorId FROM Vendors"));
		assertEquals(7, query("API=SourcingProjectManagementAPI-V2;ProjectId=WS1001", "SELECT * FROM Documents").size());
		assertEquals("CW1001", query("API=ContractAPI-V1", "SELECT ContractId FROM Workspaces").get(0));
	}

	@Test
	void readsRowsAcrossPages() throws SQLException {
		// With PageSize=3, seven rows take three pages, and both APIs must return every row, not
		// just the first page.
		assertEquals(7, query("API=ContractAPI-V1;PageSize=3", "SELECT ContractId FROM Workspaces").size());
		assertEquals(7, query("PageSize=3", "SELECT SmVendorId FROM Vendors").size());
		// a page is PageSize vendors, whatever details they hold
		assertEquals(List.of("B-1", "B-2", "B-3", "B-4"), query("PageSize=1", "SELECT BankInfoId FROM BankInfos"));
	}

	@Test
	void badTokenGivesTheApisError() {
		// A token the stub does not know fails with the API's own message inside the exception.
		SQLException e = assertThrows(SQLException.class, () -> query("OAuthAccessToken=wrong", "SELECT * FROM Vendors"));
		assertTrue(e.getMessage().contains("Access token not found"), e.getMessage());
	}

	@Test
	void pushesFiltersAndPathValuesToTheApi() throws SQLException {
		// The logged request shows the >= condition sent as a ge/le range in $filter, starting one
		// second before the literal's midnight and ending at the largest date; the two rows left
		// also depend on the Country IN list.
		assertEquals(List.of("S10004", "S10006"), query("",
				"SELECT SmVendorId FROM Vendors WHERE LastUpdateDate >= '2024-04-01' AND Country IN ('JP', 'IN')"));
		assertTrue(lastRequest().contains("$filter=LastUpdateDate ge '2024-03-31T23:59:59Z' and LastUpdateDate le '9999-12-31T23:59:59Z'"),
				lastRequest());
		// An equality on SmVendorId becomes a path segment of the request URL, not a filter.
		assertEquals(List.of("100 Lake St|S10001"), query("", "SELECT Street, SmVendorId FROM Addresses WHERE SmVendorId = 'S10001'"));
		assertTrue(lastRequest().startsWith("GET /supplierdatapagination/v4/prod/vendors/S10001/extensionDetails?realm=testrealm"), lastRequest());
		// the custom-field scan takes the path value too, and reads the one reply once
		int sent = stubs.SourcingApiStub.log.size();
		assertEquals(List.of("V-1001"), query("IncludeCustomFields=true;PageSize=1", "SELECT SupplierId FROM Suppliers WHERE SmVendorId = 'S10001'"));
		// Counting log entries before and after pins this query at exactly three requests, so an
		// extra page or a repeated read fails here.
		assertEquals(sent + 3, stubs.SourcingApiStub.log.size());
	}

	@Test
	void evaluatesConditionsOrderAndLimitInTheDriver() throws SQLException {
		// The driver evaluates Amount < 100000 and the negated OR, ORDER BY Amount sorts
		// ascending, and amounts print as doubles.
		assertEquals(List.of("CW1006|48000.0", "CW1005|56000.0", "CW1002|88000.0"), query("API=ContractAPI-V1",
				"SELECT ContractId, Amount FROM Workspaces WHERE Amount < 100000 AND NOT (Status = 'Draft' OR Currency IS NULL) ORDER BY Amount"));
		// LIMIT 2 OFFSET 2 goes out as $top=4&$skip=0: the driver fetches the first four rows and
		// drops the first two itself, leaving S10003 and S10004.
		assertEquals(List.of("S10003", "S10004"), query("", "SELECT SmVendorId FROM Vendors LIMIT 2 OFFSET 2"));
		assertTrue(lastRequest().contains("$top=4&$skip=0"), lastRequest());
		// ORDER BY 1 refers to the first select column, and DISTINCT collapses the currencies to
		// three sorted values.
		assertEquals(List.of("CAD", "EUR", "USD"), query("API=ContractAPI-V1", "SELECT DISTINCT Currency FROM Workspaces ORDER BY 1"));
	}

	@Test
	void groupsAndCounts() throws SQLException {
		// HAVING COUNT(*) > 1 drops currencies with a single workspace, and the EUR sum keeps its
		// fraction.
		assertEquals(List.of("EUR|3|199000.75", "USD|3|413000.0"), query("API=ContractAPI-V1",
				"SELECT Currency, COUNT(*) AS n, SUM(Amount) FROM Workspaces GROUP BY Currency HAVING COUNT(*) > 1 ORDER BY Currency"));
		int sent = stubs.SourcingApiStub.log.size();
		assertEquals(List.of("7"), query("API=ContractAPI-V1", "SELECT COUNT(*) FROM Workspaces"));
		assertEquals(sent + 1, stubs.SourcingApiStub.log.size(), "one request, whose reply holds the count");
		// the vendors' reply holds no count: their rows are counted
		assertEquals(List.of("7"), query("PageSize=3", "SELECT COUNT(*) FROM Vendors"));
	}

	@Test
	void joinsTwoTablesOnAKey() throws SQLException {
		// Every document row joins the H1 history row through the shared ProjectId, which gives
		// seven rows with Doc1001 first.
		List<String> rows = query("API=SourcingProjectManagementAPI-V2;ProjectId=WS1001",
				"SELECT d.InternalId, h.RecordId FROM Documents d JOIN History h ON d.ProjectId = h.ProjectId WHERE h.RecordId = 'H1'");
		assertEquals(7, rows.size());
		assertEquals("Doc1001|H1", rows.get(0));
	}

	@Test
	void columnsAndValuesDoNotDependOnTheQuery() throws SQLException {
		// AccountNumber keeps its leading zeros, so it comes back as text and not as a number.
		assertEquals(List.of("001234567"), query("", "SELECT AccountNumber FROM BankAccounts WHERE SmVendorId = 'S10001'"));
		try (Connection c = connect("API=ContractAPI-V1")) {
			// A SELECT * on a single workspace runs first; the narrower query after it must still
			// return the full set of its own columns and values on the same connection.
			rows(c.createStatement().executeQuery("SELECT * FROM Workspaces WHERE ContractId = 'CW1003'"));
			assertEquals(List.of("CW1006|48000.0", "CW1007|21000.75"), rows(c.createStatement().executeQuery("SELECT ContractId, Amount FROM Workspaces WHERE Amount < 50000")));
			// a view read from a workspace's array carries the workspace's ContractId
			assertEquals(List.of("CW1002|Logistics"), rows(c.createStatement().executeQuery(
					"SELECT ContractId, Name FROM AffectedParties WHERE ContractId IN (SELECT ContractId FROM Workspaces WHERE Currency = 'EUR')")));
		}
	}

	@Test
	void runsSubSelectsThroughAnInnerConnection() throws SQLException {
		// the inner connection's string keeps a setting that holds ' and ;
		assertEquals(List.of("CW1005"), query("API=ContractAPI-V1;ProxyPassword='p'';w'",
				"SELECT ContractId FROM Workspaces WHERE ContractId IN (SELECT ContractId FROM Workspaces WHERE Currency = 'CAD')"));
	}

	@Test
	void bindsParameters() throws SQLException {
		try (Connection c = connect("API=ContractAPI-V1")) {
			// Parameters bind in order, the string to Currency and the int to Amount, and the int
			// must compare numerically against the column.
			PreparedStatement ps = c.prepareStatement("SELECT ContractId FROM Workspaces WHERE Currency = ? AND Amount > ?");
			ps.setString(1, "USD");
			ps.setInt(2, 100000);
			assertEquals(List.of("CW1001", "CW1004"), rows(ps.executeQuery()));
		}
	}

	@Test
	void unknownColumnFails() {
		// A name that is not among the table's columns fails, and the message carries that name.
		SQLException e = assertThrows(SQLException.class, () -> query("API=ContractAPI-V1", "SELECT Nothing FROM Workspaces"));
		assertTrue(e.getMessage().contains("Unknown column: Nothing"), e.getMessage());
	}

	@Test
	void computesSqlFunctions() throws SQLException {
		// Each function is checked against a fixed value: TAN and RADIANS at double precision;
		// STUFF(Title, 2, 3, 'XY'), which turns Facility services into FXYlity services by
		// replacing characters 2 to 4; XML_ESCAPE, which writes the apostrophe, <, & and double
		// quotes as entities; and DATABASE, which returns the API's canonical spelling.
		List<String> row = query("API=ContractAPI-V1", "SELECT UPPER(Supplier), TAN(0.5), RADIANS(180), SECOND(EffectiveDate), "
				+ "STUFF(Title, 2, 3, 'XY'), XML_ESCAPE(Supplier), XML_ESCAPE('a<b & \"c\"'), DATABASE('contractapi-v1'), "
				+ "SYSDATETIME() IS NOT NULL, SYSUTCDATETIME() IS NOT NULL FROM Workspaces WHERE ContractId = 'CW1007'");
		assertEquals(List.of("GRANITE FACILITY O'BRIEN|0.5463024898437905|3.141592653589793|0|FXYlity services|Granite Facility O&apos;Brien"
				+ "|a&lt;b &amp; &quot;c&quot;|ContractAPI-V1|true|true"), row);
		// A wrong argument count is caught, and the message states the count the function expects.
		SQLException e = assertThrows(SQLException.class, () -> query("API=ContractAPI-V1", "SELECT UPPER(Title, 1) FROM Workspaces"));
		assertTrue(e.getMessage().contains("The function UPPER takes 1 arguments, not 2."), e.getMessage());
	}

	@Test
	void matchesLikePatternsInTheDriver() throws SQLException {
		// 'o%' matches CW1004, whose title starts Office (as the next query shows), so LIKE
		// matches here without regard to case.
		assertEquals(List.of("CW1001", "CW1004"), query("API=ContractAPI-V1", "SELECT ContractId FROM Workspaces WHERE Title LIKE 'o%'"));
		// _ stands for exactly one character, here the space between the two words.
		assertEquals(List.of("CW1004"), query("API=ContractAPI-V1", "SELECT ContractId FROM Workspaces WHERE Title LIKE 'Office_supplies'"));
		// A dot is not a wildcard in LIKE, so no title matches.
		assertEquals(List.of(), query("API=ContractAPI-V1", "SELECT ContractId FROM Workspaces WHERE Title LIKE 'Office.supplies'"));
	}

	@Test
	void schemaIsTheDatabaseAndLikeWildcardsMatchLineBreaks() throws SQLException {
		// With default settings, DATABASE() and SCHEMA() both return the supplier data API's name.
		assertEquals(List.of("SupplierDataAPIWithPagination-V4|SupplierDataAPIWithPagination-V4"), query("", "SELECT DATABASE(), SCHEMA() FROM Vendors LIMIT 1"));
		// The literal's \n escape puts a line break after a, and % must match across it for all
		// seven vendors to be returned.
		assertEquals(7, query("", "SELECT Name FROM Vendors WHERE CONCAT('a\\nb', Name) LIKE 'a%'").size());
	}
}
