/*
 * Loads the built-in table catalog of each of the four APIs and checks that each has rows, that
 * API names match without regard to case, and that an unknown API gives an empty catalog instead
 * of an error; index 2 of a row holds the table name.
 */
package BelteMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SourcingApiCatalogTest {

	@Test
	void loadsEachApisRows() throws CatalogException {
		for (String api : new String[] { "SupplierDataAPIWithPagination-V4", "SourcingProjectManagementAPI-V2",
				"ContractAPI-V1", "RiskCategoryInformationAPIForSupplierRiskExposure-V1" }) {
			assertTrue(SourcingApiCatalog.hasCatalog(api), api);
			assertFalse(SourcingApiCatalog.load(api).getRows().isEmpty(), api);
		}
		assertEquals("Vendors", SourcingApiCatalog.load("supplierDataApiWithPagination-v4").getRows().stream()
				.filter(r -> r[2].equals("Vendors")).findFirst().get()[2]);
		assertFalse(SourcingApiCatalog.hasCatalog("Nothing"));
		assertTrue(SourcingApiCatalog.load("Nothing").getRows().isEmpty());
	}
}
