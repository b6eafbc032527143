/*
 * Holds the provider's registered classes and default options and builds connections for the
 * configured API. Options come from applyOptions, which the static block also applies to
 * defaultOptions.
 */
package BelteMex;

import java.util.Hashtable;

public class ProviderRegistry {
	/**
	 * Maps a registration name to the class that handles it; the static block fills it.
	 */
	public static final Hashtable<String, Class> registeredClasses = new Hashtable();
	public static final Hashtable<String, Class> additionalClasses = null;

	public static final ProviderOptions defaultOptions = new ProviderOptions();

	/**
	 * withDefaults and forDateFormats both go through applyOptions, without and with date formats.
	 */
	public static ProviderOptions withDefaults(ProviderOptions options) {
		return applyOptions(options, null);
	}

	public static ProviderOptions forDateFormats(String preferredDateFormats) {
		return applyOptions(null, preferredDateFormats);
	}

	public static ProviderOptions applyOptions(ProviderOptions options, String preferredDateFormats) {
		// With no options given, a new set is created and filled.
		if (options == null)
			options = new ProviderOptions();
		// put replaces any value the caller had already set for these keys.
		options.put(ProviderOption.SQLCapabilityCriteria, SqlCapabilities.DEFAULT_CRITERIA);
		options.put(ProviderOption.NormalizationOptions,
				NormalizationOptionParser.parse("ReplaceOrLogicalOperatorWithInClause,ValuesConstrainedCriteria"));

		options.put(ProviderOption.UseOAuth, "*");
		options.put(ProviderOption.AllowMultipleSchemas, Boolean.valueOf(true));
		options.put(ProviderOption.SchemaProperty, "API");
		options.put(ProviderOption.AssumeColumnsAreStandard, Boolean.valueOf(true));
		options.put(ProviderOption.PagingMode, PagingMode.STANDARD);
		options.put(ProviderOption.RetryWaitTime, Integer.valueOf(10000));
		if (preferredDateFormats != null) {
			// Date formats are set only when given; otherwise any earlier value is left in place.
			options.put(ProviderOption.PreferredDateFormats, DateFormatParser.split(preferredDateFormats));
		}
		return options;
	}

	public static ProviderConnection createConnection(ConnectionProperties properties,
			ProviderLogger logger) throws Exception {
		ApiHandler handler = null;
		ConnectionSettings settings = (ConnectionSettings) properties;
		// Defaults to 5 threads when MaxThreads is not set, so the multi-threaded branch below
		// runs unless the setting is 1 or lower.
		int maxThreads = settings.getInt("MaxThreads", 5);
		String api = properties.getProperty("API");

		ExecutionOptions executionOptions = ExecutionOptions.FACTORY.create();
		executionOptions.setPagingSupported(true);
		executionOptions.setPageSize(-2);

		executionOptions.setFirstPage(1);

		executionOptions.setPageIncrement(1);

		if (maxThreads > 1) {
			executionOptions.setMultiThreaded(true);
		}
		// Each supported API gets its own handler; other APIs use none.
		if (Strings.equalsIgnoreCase(api, "SupplierDataAPIWithPagination-V4"))
			handler = new SupplierDataApiHandler(null, null);
		else if (Strings.equalsIgnoreCase(api, "SourcingProjectManagementAPI-V2"))
			handler = new SourcingProjectApiHandler(null, null);
		else if (Strings.equalsIgnoreCase(api, "ContractAPI-V1"))
			handler = new ContractApiHandler(null, null);
		// The API name is compared ignoring case; any other value leaves the handler null when it
		// is passed to the factory.
		return ConnectionFactory.create(properties, logger, executionOptions,
				handler);
	}

	public static DataProvider createProvider() {
		return new DefaultDataProvider();
	}

	static {
		// The extension class is stored before withDefaults, so defaultOptions holds it together
		// with the standard entries.
		defaultOptions.put(ProviderOption.ProviderOptionsExtensionClass, ProviderOptionsExtension.class);

		withDefaults(defaultOptions);

		registeredClasses.put("RSSBUS.SAPARIBASOURCEADOOPS.PROVIDEROPERATIONCALLER",
				ProviderOperationCaller.class);
	}
}
