/*
 * Checks the JDBC metadata the driver reports for the REST APIs behind it: tables, schemas, table
 * types, columns with their java.sql.Types, and primary keys, and how the API, Tables, Views,
 * BrowsableSchemas, IncludeCustomFields and TypeDetectionScheme settings change them. The helpers
 * open a new connection through connect for each call and reduce a metadata or query ResultSet to
 * a list or an ordered map, so the assertions compare plain collections. Some tests read
 * stubs.SourcingApiStub.log, the record of requests the HTTP stub received, to see what was
 * fetched. The last test changes a project in the stub with a PUT, so later reads of that project
 * see the new member.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * connect, query and server come from StandInTest.
 */
class MetadataTest extends StandInTest {

	/** The values of one column of a metadata result. */
	private static List<String> values(ResultSet rows, String column) throws SQLException {
		// Reads the rows forward to the end, so a second call on the same ResultSet gives an empty
		// list.
		List<String> values = new ArrayList<String>();
		while (rows.next()) {
			values.add(rows.getString(column));
		}
		return values;
	}

	/** The values a SELECT returns in one column, without the nulls. */
	private static List<String> selected(String settings, String sql, String column) throws SQLException {
		try (Connection c = connect(settings); ResultSet rows = c.createStatement().executeQuery(sql)) {
			List<String> values = values(rows, column);
			// Rows that lack the column's value come back null and are dropped, so the lists below
			// hold only the rows that have one.
			values.removeIf(v -> v == null);
			return values;
		}
	}

	private static List<String> tables(String settings) throws SQLException {
		try (Connection c = connect(settings)) {
			// Null catalog, null schema, the pattern % and a null type array list every table and
			// view the connection shows.
			return values(c.getMetaData().getTables(null, null, "%", null), "TABLE_NAME");
		}
	}

	/** Column name -> java.sql.Types type, as getColumns lists them. */
	private static Map<String, Integer> columns(String settings, String table) throws SQLException {
		// LinkedHashMap keeps the order getColumns gives; a repeated column name would keep only
		// its last type.
		Map<String, Integer> columns = new LinkedHashMap<String, Integer>();
		try (Connection c = connect(settings); ResultSet rows = c.getMetaData().getColumns(null, null, table, "%")) {
			while (rows.next()) {
				columns.put(rows.getString("COLUMN_NAME"), rows.getInt("DATA_TYPE"));
			}
		}
		return columns;
	}

	@Test
	void listsTheTablesAndViewsOfTheChosenApi() throws SQLException {
		try (Connection c = connect("API=SourcingProjectManagementAPI-V2;ProjectId=WS1001")) {
			DatabaseMetaData meta = c.getMetaData();
			// The API name is the schema and the catalog is one fixed name; the pattern Proj% with
			// type TABLE narrows the list to Projects.
			ResultSet projects = meta.getTables(null, "SourcingProjectManagementAPI-V2", "Proj%", new String[] { "TABLE" });
			assertTrue(projects.next());
			assertEquals("Projects", projects.getString("TABLE_NAME"));
			assertEquals("SAPAribaSource", projects.getString("TABLE_CAT"));
			assertEquals(List.of("SourcingProjectManagementAPI-V2"), values(meta.getSchemas(), "TABLE_SCHEM"));
			assertEquals(List.of("TABLE", "VIEW"), values(meta.getTableTypes(), "TABLE_TYPE"));
		}
		// Without an API setting the tables listed include Vendors and Suppliers but not the
		// project API's Projects.
		List<String> supplierData = tables("");
		assertTrue(supplierData.contains("Vendors") && supplierData.contains("Suppliers"), supplierData.toString());
		assertFalse(supplierData.contains("Projects"));
	}

	@Test
	void tablesViewsAndBrowsableSchemasKeepWhatTheyName() throws SQLException {
		// Naming Tables and Views limits getTables to those names, and browsing only a schema
		// other than the connected API leaves nothing.
		assertEquals(List.of("Documents", "Projects"), tables("API=SourcingProjectManagementAPI-V2;Tables=Projects;Views=Documents"));
		assertEquals(List.of("Vendors"), tables("Views=Vendors"));
		assertEquals(List.of(), tables("BrowsableSchemas=ContractAPI-V1"));
	}

	@Test
	void columnsAreFoundInTheRowsWithTheirTypes() throws SQLException {
		// Each type follows the values found in the rows; SalesRegion is missing while custom
		// fields are off.
		Map<String, Integer> vendors = columns("", "Vendors");
		assertEquals(Types.TIMESTAMP, vendors.get("LastUpdateDate"));
		assertEquals(Types.DOUBLE, vendors.get("AnnualSpend"));
		assertEquals(Types.VARCHAR, vendors.get("SmVendorId"));
		assertFalse(vendors.containsKey("SalesRegion"));
	}

	@Test
	void customFieldsBecomeColumnsWithTheirValues() throws SQLException {
		// The log length is noted first, so only the requests this test causes are searched.
		int sent = stubs.SourcingApiStub.log.size();
		Map<String, Integer> vendors = columns("IncludeCustomFields=true;PageSize=2", "Vendors");
		// the scans read the 7 vendors' pages to the end of the data, not past it
		assertFalse(String.join(" ", stubs.SourcingApiStub.log.subList(sent, stubs.SourcingApiStub.log.size())).contains("$skip=8"));
		assertEquals(Types.VARCHAR, vendors.get("SalesRegion"));
		assertEquals(Types.BOOLEAN, vendors.get("SalesRegionActive"));
		assertEquals(Types.INTEGER, vendors.get("Rating"));
		// With TypeDetectionScheme=None the same Rating column stays VARCHAR instead of INTEGER.
		assertEquals(Types.VARCHAR, columns("IncludeCustomFields=true;TypeDetectionScheme=None", "Vendors").get("Rating"));
		// naming a custom field asks for them; the columns of an array in the row come from its first element
		assertEquals(List.of("S10001|Midwest|SalesRegion|Midwest|true", "S10002|North|SalesRegion|North|true"), query("IncludeCustomFields=true",
				"SELECT SmVendorId, SalesRegion, genericCustomFields_name, genericCustomFields_content, genericCustomFields_active FROM Vendors LIMIT 2"));
		// Only three vendors carry a SalesRegion; the other rows come back null and selected
		// removes them.
		assertEquals(List.of("Midwest", "North", "West"), selected("IncludeCustomFields=true", "SELECT SalesRegion FROM Vendors", "SalesRegion"));
		assertEquals(List.of("4"), selected("IncludeCustomFields=true", "SELECT Rating FROM Vendors", "Rating"));
		// Custom field columns here are named by joining the holding member's name and the field's
		// name, as in customFieldsAutoRenewal.
		assertEquals(List.of("Yes", "No"), selected("API=ContractAPI-V1;IncludeCustomFields=true",
				"SELECT customFieldsAutoRenewal FROM Workspaces", "customFieldsAutoRenewal"));
		Map<String, Integer> projects = columns("API=SourcingProjectManagementAPI-V2;ProjectId=WS1001;IncludeCustomFields=true", "Projects");
		assertEquals(Types.VARCHAR, projects.get("externalFieldsCostCenter"));
		assertEquals(Types.BOOLEAN, projects.get("sourcingProjectCustomFieldsPrioritycustomField"));
	}

	@Test
	void primaryKeyIsTheRowEndpointsParameter() throws SQLException {
		try (Connection c = connect("API=ContractAPI-V1")) {
			// Only Workspaces reports a key column; Terms, AffectedParties and the supplier API's
			// Vendors report none.
			assertEquals(List.of("ContractId"), values(c.getMetaData().getPrimaryKeys(null, null, "Workspaces"), "COLUMN_NAME"));
			// from the definitions, with no read of Terms (which needs a contractId); AffectedParties repeat their workspace's key
			assertEquals(List.of(), values(c.getMetaData().getPrimaryKeys(null, null, "Terms"), "COLUMN_NAME"));
			assertEquals(List.of(), values(c.getMetaData().getPrimaryKeys(null, null, "AffectedParties"), "COLUMN_NAME"));
		}
		try (Connection c = connect("")) {
			assertEquals(List.of(), values(c.getMetaData().getPrimaryKeys(null, null, "Vendors"), "COLUMN_NAME"));
		}
	}

	@Test
	void createSchemaRunsForTheApisOnly() throws SQLException {
		try (Connection c = connect("Other=\"ResetSchemaCacheOnDDL=true\""); Statement s = c.createStatement()) {
			// execute gives false for a statement with no result set, and its update count is 0.
			assertFalse(s.execute("CREATE SCHEMA IF NOT EXISTS \"SupplierDataAPIWithPagination-V4\""));
			assertEquals(0, s.getUpdateCount());
			assertEquals(0, s.executeUpdate("CREATE SCHEMA IF NOT EXISTS \"ContractAPI-V1\""));
			// Without IF NOT EXISTS an existing API schema is an error, and a name that is no API
			// is refused too.
			assertTrue(assertThrows(SQLException.class, () -> s.execute("CREATE SCHEMA \"ContractAPI-V1\"")).getMessage()
					.contains("already exists"));
			assertTrue(assertThrows(SQLException.class, () -> s.execute("CREATE SCHEMA Other")).getMessage().contains("none of them"));
		}
	}

	@Test
	void createSchemaForgetsTheColumnsFoundWhenResetSchemaCacheOnDdl() throws Exception {
		try (Connection c = connect("API=SourcingProjectManagementAPI-V2;ProjectId=WS1002;Other=\"ResetSchemaCacheOnDDL=true\"")) {
			// Before the PUT the project has no Region member, so getColumns finds no Region
			// column.
			assertFalse(values(c.getMetaData().getColumns(null, null, "Projects", "Region"), "COLUMN_NAME").contains("Region"));
			// The stand-in's project gets a new member: the columns found stay until CREATE SCHEMA resets them.
			java.net.http.HttpResponse<String> put = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest
					.newBuilder(java.net.URI.create("http://127.0.0.1:" + server.getAddress().getPort()
							+ "/sourcing-project-management/v2/prod/projects/WS1002?realm=testrealm"))
					.header("APIKey", "testkey").header("Authorization", "Bearer testtoken")
					.PUT(java.net.http.HttpRequest.BodyPublishers.ofString("{\"Region\": \"EMEA\"}")).build(),
					java.net.http.HttpResponse.BodyHandlers.ofString());
			assertEquals(200, put.statusCode(), put.body());
			// The columns found before the PUT are still the ones reported, so the new member is
			// not yet seen.
			assertEquals(List.of(), values(c.getMetaData().getColumns(null, null, "Projects", "Region"), "COLUMN_NAME"));
			// Because Other sets ResetSchemaCacheOnDDL, this CREATE SCHEMA on the existing API
			// drops the columns found so far, and the next getColumns reads the project again and
			// finds Region.
			c.createStatement().execute("CREATE SCHEMA IF NOT EXISTS \"SourcingProjectManagementAPI-V2\"");
			assertEquals(List.of("Region"), values(c.getMetaData().getColumns(null, null, "Projects", "Region"), "COLUMN_NAME"));
		}
	}
}
