/*
 * Builds the CatalogException raised for an invalid property from its message alone.
 */
package BelteMex;

final class CatalogErrors {

	static CatalogException invalidProperty(String message) {
		return new CatalogException(message);
	}
}
