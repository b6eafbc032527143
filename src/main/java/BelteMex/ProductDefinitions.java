package BelteMex;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Properties;

/**
 * Connection property definitions per product. Names are lowercase because the driver matches them
 * against the lowered URL; index 0 is the plain driver and never acts as a URL prefix.
 */
final class ProductDefinitions {

	static final String[] productNames = { "jdbc", "tableau" };

	/** Every product uses the driver's own connection properties; null for an unknown product. */
	static PropertyDefinitionCursor forProduct(String product) throws SQLException {
		if (!Arrays.asList(productNames).contains(product)) {
			return null;
		}
		return new PropertyDefinitionCursor(
				new SAPAribaSourceDriver().getPropertyInfo("jdbc:saparibasource:", new Properties()));
	}
}
