/*
 * Checks the query optimizer end to end: each test runs SQL through the driver with small pages
 * and compares the rows that come back. Some tests also search stubs.SourcingApiStub.log to see
 * which requests reached the HTTP stub, clearing that shared log first when the check must only
 * see that query's requests. labelled turns a result into strings with the column labels first,
 * and requested decodes each logged request before searching it, so paths and filters are matched
 * as written.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The optimizer passes, each family through a query the driver runs against the stand-in. */
class OptimizerTest extends StandInTest {

	/** The rows as "a|b", after a first row of the column labels. */
	private static List<String> labelled(String settings, String sql) throws SQLException {
		// PageSize=3 keeps pages small, so paging beyond a LIMIT would show in the log.
		try (Connection c = connect("PageSize=3;" + settings)) {
			ResultSet rs = c.createStatement().executeQuery(sql);
			List<String> rows = new ArrayList<String>();
			// The first pass, with labels true, writes the labels without calling next; later
			// passes move the cursor, and the loop ends when next returns false, so an empty
			// result gives only the label row.
			for (boolean labels = true; labels || rs.next(); labels = false) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append(i > 1 ? "|" : "").append(labels ? rs.getMetaData().getColumnLabel(i) : rs.getString(i));
				}
				rows.add(row.toString());
			}
			return rows;
		}
	}

	private static boolean requested(String path) {
		// Logged requests are URL-encoded; decoding turns escapes such as %24 back into $ so
		// filters compare as the tests write them.
		return stubs.SourcingApiStub.log.stream().anyMatch(r -> java.net.URLDecoder.decode(r, java.nio.charset.StandardCharsets.UTF_8).contains(path));
	}

	@Test
	void joinsFromTheWhereAndCopiesItsFilterToTheOtherTable() throws SQLException {
		// Addresses are read per vendor: the copied a.SmVendorId = 'S10001' puts the vendor in the path
		assertEquals(List.of("SmVendorId|Street", "S10001|100 Lake St"), labelled("",
				"SELECT v.SmVendorId, a.Street FROM Vendors v, Addresses a WHERE v.SmVendorId = a.SmVendorId AND v.SmVendorId = 'S10001'"));
		// The vendor id in the requested path shows the copied filter reached the Addresses read.
		assertTrue(requested("/vendors/S10001/extensionDetails"));
	}

	@Test
	void pagesAfterDistinctAndResolvesOrderAndGroupNames() throws SQLException {
		String contracts = "API=ContractAPI-V1";
		// DISTINCT and ORDER BY 1 are applied before LIMIT 2, so the two smallest distinct
		// currencies come back.
		assertEquals(List.of("Currency", "CAD", "EUR"), labelled(contracts, "SELECT DISTINCT Currency FROM Workspaces ORDER BY 1 LIMIT 2"));
		// GROUP BY 1 and ORDER BY c both resolve to the Currency item; with CAD filtered out, USD
		// then EUR come back in descending order with three contracts each.
		assertEquals(List.of("c|n", "USD|3", "EUR|3"), labelled(contracts,
				"SELECT Currency AS c, COUNT(*) AS n FROM Workspaces WHERE Currency <> 'CAD' GROUP BY 1 ORDER BY c DESC"));
		assertEquals(List.of("id", "CW1007", "CW1006"), labelled(contracts, "SELECT ContractId AS id FROM Workspaces ORDER BY id DESC LIMIT 2"));
	}

	@Test
	void rewritesMySqlFunctionsIntoWhatTheEngineEvaluates() throws SQLException {
		String contracts = "API=ContractAPI-V1";
		// ROW_NUMBER() is labelled by the function name alone, and the numbers follow the Amount
		// order.
		assertEquals(List.of("ROW_NUMBER|ContractId", "1|CW1007", "2|CW1006"), labelled(contracts,
				"SELECT ROW_NUMBER() OVER (ORDER BY Amount), ContractId FROM Workspaces ORDER BY Amount LIMIT 2"));
		// An expression without an alias is labelled by its text; DATE_FORMAT with %d.%m.%Y gives
		// day, month and year joined by dots.
		assertEquals(List.of("IFNULL(Currency, 'none')|CAST(Amount AS SIGNED)|CAST(Amount AS SIGNED INTEGER)|d|t",
				"USD|240000|240000|01.06.2024|FREIGHT SERVICES"), labelled(contracts, "SELECT IFNULL(Currency, 'none'), CAST(Amount AS SIGNED), "
						+ "CAST(Amount AS SIGNED INTEGER), DATE_FORMAT(DATE_ADD(EffectiveDate, INTERVAL 1 MONTH), '%d.%m.%Y') AS d, "
						+ "UPPER((SELECT Title FROM Workspaces WHERE ContractId = 'CW1002')) AS t FROM Workspaces WHERE ContractId = 'CW1001'"));
		assertEquals(List.of("DATABASE()", "ContractAPI-V1"), labelled(contracts, "SELECT DATABASE()"));
		// MIN(-x) is -MAX(x); COUNT(-x) counts as COUNT(x)
		assertEquals(List.of("MIN(-Amount)|COUNT(-Amount)", "-240000.0|7"), labelled(contracts, "SELECT MIN(-Amount), COUNT(-Amount) FROM Workspaces"));
	}

	@Test
	void dropsDistinctAndIsNotNullOverTheKey() throws SQLException {
		// with neither left, LIMIT 2 reads one page of two rows
		String contracts = "API=ContractAPI-V1";
		stubs.SourcingApiStub.log.clear();
		// ContractId is the key, so DISTINCT is dropped and LIMIT 2 goes to the API as
		// $top=2&$skip=0 instead of a page of three.
		assertEquals(List.of("ContractId|Currency", "CW1001|USD", "CW1002|EUR"), labelled(contracts, "SELECT DISTINCT ContractId, Currency FROM Workspaces LIMIT 2"));
		assertTrue(requested("$top=2&$skip=0"));
		stubs.SourcingApiStub.log.clear();
		// IS NOT NULL on the key is dropped the same way, giving the same single request.
		assertEquals(List.of("ContractId", "CW1001", "CW1002"), labelled(contracts, "SELECT ContractId FROM Workspaces WHERE ContractId IS NOT NULL LIMIT 2"));
		assertTrue(requested("$top=2&$skip=0"));
	}

	@Test
	void dropsARepeatedConditionUnlessTheEngineIsCaseSensitive() throws SQLException {
		String sql = "SELECT SmVendorId FROM Vendors WHERE LastUpdateDate >= '2024-04-01' AND lastupdatedate >= '2024-04-01'";
		// a timestamp bound goes to the API widened by a second
		String once = "$filter=LastUpdateDate ge '2024-03-31T23:59:59Z' and LastUpdateDate le";
		// The two conditions differ only in the case of the column name; in the default mode they
		// count as one, so the API gets a single lower bound.
		assertEquals(List.of("SmVendorId", "S10004", "S10005", "S10006", "S10007"), labelled("", sql));
		assertTrue(requested(once));
		stubs.SourcingApiStub.log.clear();
		// In CaseSensitive mode both conditions stay and reach the filter, yet the result is the
		// same five lines: the label row and four vendors.
		assertEquals(5, labelled("QueryEngineMode=CaseSensitive;", sql).size());
		assertTrue(requested("$filter=LastUpdateDate ge '2024-03-31T23:59:59Z' and LastUpdateDate ge '2024-03-31T23:59:59Z' and") && !requested(once));
	}

	@Test
	void rewritesConditionsAndCutsLongLabels() throws SQLException {
		String contracts = "API=ContractAPI-V1";
		// IS NOT DISTINCT FROM acts as equality that treats null as equal to null, and IS DISTINCT
		// FROM 'Draft' keeps every row whose Status is not Draft, null included.
		assertEquals(List.of("ContractId", "CW1001", "CW1004", "CW1006"), labelled(contracts,
				"SELECT ContractId FROM Workspaces WHERE Currency IS NOT DISTINCT FROM 'USD' AND Status IS DISTINCT FROM 'Draft' ORDER BY 1"));
		// A 130-character label is cut to its first 128 characters in the result metadata; the
		// value in the row is unchanged.
		String label = "L".repeat(130);
		assertEquals(List.of(label.substring(0, 128), "CW1001"), labelled(contracts,
				"SELECT " + label + " FROM (SELECT ContractId AS " + label + " FROM Workspaces) q ORDER BY 1 LIMIT 1"));
	}

	@Test
	void stopsTheStatementOnTheErrorAPassCollects() {
		// GROUP BY 3 over a two-item select list fails the statement with the collected error
		// instead of running it.
		SQLException e = assertThrows(SQLException.class, () -> labelled("API=ContractAPI-V1", "SELECT Currency, COUNT(*) FROM Workspaces GROUP BY 3"));
		assertTrue(e.getMessage().contains("GROUP BY 3 names no item of the select list"), e.getMessage());
	}
}
