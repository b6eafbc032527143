/*
 * Collects, once during class initialisation, the names of the tables in three fixed API catalogs
 * whose catalog row carries other:customfieldsxpaths.
 */
package BelteMex;

import java.util.ArrayList;
import java.util.List;

/** The tables whose rows carry custom fields: those with other:customfieldsxpaths in the catalog. */
final class CustomFieldEntities {

	static final String[] NAMES = names();

	private static String[] names() {
		try {
			return namesInCatalog();
		} catch (CatalogException e) {
			// A catalog that fails to load turns into a failure of class initialisation, so the
			// class cannot be used after it.
			throw new IllegalStateException(e);
		}
	}

	private static String[] namesInCatalog() throws CatalogException {
		List<String> names = new ArrayList<String>();
		// Names keep the order of these APIs and their rows; a table found in two APIs is listed
		// twice.
		for (String api : new String[] { "SupplierDataAPIWithPagination-V4", "SourcingProjectManagementAPI-V2", "ContractAPI-V1" }) {
			for (String[] row : SourcingApiCatalog.load(api).getRows()) {
				TableDefinition table = new TableDefinition(row);
				if (table.getProperty("other:customfieldsxpaths") != null) {
					names.add(table.getName());
				}
			}
		}
		return names.toArray(new String[0]);
	}
}
