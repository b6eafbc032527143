/*
 * Checks how the driver reads connection settings: URL values set against a Properties object,
 * other spellings of keys, URLs with extra prefixes, rejection of unknown keys, settings kept by a
 * config: URL, and what getPropertyInfo reports. Every test goes through DriverManager, so the
 * driver must be registered for the jdbc:saparibasource: prefix.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class SAPAribaSourceDriverTest {

	/**
	 * Builds Properties from alternating name and value arguments; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last name.
	 */
	private static Properties props(String... pairs) {
		Properties p = new Properties();
		for (int i = 0; i < pairs.length; i += 2) {
			p.setProperty(pairs[i], pairs[i + 1]);
		}
		return p;
	}

	@Test
	void connectsWithUrlAndPropertiesTheUrlWinning() throws SQLException {
		// The URL's Read Only=true beats the property Readonly=false, so URL values win; the
		// quoted Realm keeps its semicolon instead of splitting there.
		try (Connection c = DriverManager.getConnection("jdbc:saparibasource:Read Only=true;Realm='a;b'",
				props("Readonly", "false", "API", "ContractAPI-V1"))) {
			assertTrue(c.isReadOnly());
			assertEquals("ContractAPI-V1", c.getClientInfo("api"));
		}
		// Extra prefixes before jdbc are accepted, and so is Read_Only as another spelling of the
		// key.
		try (Connection c = DriverManager.getConnection("tableau:jdbc:cdata:saparibasource:Realm=r",
				props("Read_Only", "true"))) {
			assertTrue(c.isReadOnly());
		}
	}

	@Test
	void unknownPropertiesFailUnlessNovalidation() throws SQLException {
		// Unknown keys fail whether they come from properties or the URL, and so does a key with
		// no value; the novalidation: prefix lets unknown keys through from both sources.
		assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:saparibasource:Realm=r", props("Colour", "red")));
		assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:saparibasource:Colour=red"));
		assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:saparibasource:Realm"));
		DriverManager.getConnection("jdbc:saparibasource:novalidation:Colour=red", props("Shade", "dark")).close();
	}

	@Test
	void configUrlKeepsItsSettingsForLaterConnections() throws SQLException {
		String url = "jdbc:cdata:saparibasource:config:Realm=pinned";
		// The config URL keeps Readonly from the first connection, so the second connection is
		// read-only without it, and its unknown Colour key does not fail.
		DriverManager.getConnection(url, props("Readonly", "true")).close();
		try (Connection c = DriverManager.getConnection(url, props("Colour", "red"))) {
			assertTrue(c.isReadOnly());
		}
	}

	@Test
	void propertyInfoShowsTheUrlValues() throws SQLException {
		// The URL and the properties are merged: the quoted Realm loses its quotes, the lower-case
		// datacenter key reports as DataCenter, and API is required with four choices.
		SAPAribaSourceDriver driver = (SAPAribaSourceDriver) DriverManager.getDriver("jdbc:saparibasource:");
		DriverPropertyInfo[] infos = driver.getPropertyInfo("jdbc:saparibasource:API=ContractAPI-V1;Realm='a;b'",
				props("datacenter", "EU"));
		DriverPropertyInfo api = find(infos, "API");
		assertEquals("ContractAPI-V1", api.value);
		assertTrue(api.required);
		assertEquals(4, api.choices.length);
		assertEquals("a;b", find(infos, "Realm").value);
		assertEquals("EU", find(infos, "DataCenter").value);
		// A prefixed URL with null properties still lists the same number of entries.
		assertEquals(infos.length, driver.getPropertyInfo("tableau:jdbc:saparibasource:", null).length);
		assertFalse(driver.acceptsURL("jdbc:mysql://localhost/"));
	}

	private static DriverPropertyInfo find(DriverPropertyInfo[] infos, String name) {
		// Throws NoSuchElementException when no entry has exactly that name.
		return Arrays.stream(infos).filter(i -> i.name.equals(name)).findFirst().orElseThrow();
	}
}
