/*
 * Maps function names to SqlFunction instances created once per registry. get upper-cases the
 * requested name, so only keys stored in upper case can be found, and it throws CatalogException
 * for an unknown name. findDatabase matches a fixed list of API names ignoring case and returns a
 * DatabaseInfo with the list's own spelling, or null.
 */
package BelteMex;

import java.util.Hashtable;

/** The SQL functions by name (SCHEMA() is DATABASE()), and the databases DATABASE() knows: the APIs of the catalog. */
public class FunctionRegistry {

	private final Hashtable<String, SqlFunction> functions = new Hashtable<String, SqlFunction>();

	FunctionRegistry() {
		for (SqlFunction function : new SqlFunction[] { new UpperFunction(), new TanFunction(), new RadiansFunction(),
				new SecondFunction(), new StuffFunction(), new SysDateTimeFunction(), new UtcDateTimeFunction(),
				new XmlEscapeFunction(), new DatabaseFunction(this) }) {
			// A later function with the same name would replace an earlier one.
			functions.put(function.name, function);
		}
		// SCHEMA shares the DATABASE instance, so both names resolve to one object.
		functions.put("SCHEMA", functions.get("DATABASE"));
	}

	SqlFunction get(String name) throws CatalogException {
		SqlFunction function = functions.get(name.toUpperCase());
		if (function == null) {
			throw new CatalogException("Unknown function: " + name);
		}
		return function;
	}

	DatabaseInfo findDatabase(String name) {
		for (String api : new String[] { "SupplierDataAPIWithPagination-V4", "SourcingProjectManagementAPI-V2", "ContractAPI-V1",
				"RiskCategoryInformationAPIForSupplierRiskExposure-V1" }) {
			if (api.equalsIgnoreCase(name)) {
				return new DatabaseInfo(api);
			}
		}
		return null;
	}
}
