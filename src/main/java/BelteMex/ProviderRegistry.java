package BelteMex;

import java.util.Hashtable;

public class ProviderRegistry {
	public static final Hashtable<String, Class> registeredClasses = new Hashtable();
	public static final Hashtable<String, Class> additionalClasses = null;

	public static final ProviderOptions defaultOptions = new ProviderOptions();

	/**
	 * Fills in the provider defaults without setting preferred date formats.
	 */
	public static ProviderOptions withDefaults(ProviderOptions paramOptions) {
		return applyOptions(paramOptions, null);
	}

	public static ProviderOptions forSchema(String paramString) {
		return applyOptions(null, paramString);
	}

	/**
	 * Writes into the given options, or into new ones if null, and overwrites any earlier values
	 * under these keys. A null date format string leaves PreferredDateFormats untouched.
	 */
	public static ProviderOptions applyOptions(ProviderOptions paramOptions, String paramString) {
		if (paramOptions == null)
			paramOptions = new ProviderOptions();
		paramOptions.put(ProviderOption.SQLCapabilityCriteria, (Object) SqlCapabilities.DEFAULT_CRITERIA);
		paramOptions.put(ProviderOption.NormalizationOptions,
				(Object) NormalizationOptionParser.parse("ReplaceOrLogicalOperatorWithInClause,ValuesConstrainedCriteria"));

		paramOptions.put(ProviderOption.UseOAuth, (Object) "*");
		paramOptions.put(ProviderOption.AllowMultipleSchemas, Boolean.valueOf(true));
		paramOptions.put(ProviderOption.SchemaProperty, (Object) "API");
		paramOptions.put(ProviderOption.AssumeColumnsAreStandard, Boolean.valueOf(true));
		paramOptions.put(ProviderOption.PagingMode, PagingMode.STANDARD);
		paramOptions.put(ProviderOption.RetryWaitTime, Integer.valueOf(10000));
		if (paramString != null) {
			String[] arrayOfString = DateFormatParser.split(paramString);
			paramOptions.put(ProviderOption.PreferredDateFormats, (Object) arrayOfString);
		}
		return paramOptions;
	}

	public static ProviderConnection createConnection(ConnectionProperties paramConnectionProperties,
			ProviderLogger paramLogger) throws Exception {
		ApiHandler localHandler = null;
		// The properties must be ConnectionSettings, or this cast throws ClassCastException.
		ConnectionSettings localSettings = (ConnectionSettings) paramConnectionProperties;
		int i = localSettings.getInt("MaxThreads", 5);
		String str = paramConnectionProperties.getProperty("API");

		ExecutionOptions localOptions = ExecutionOptions.FACTORY.create();
		localOptions.setPagingSupported(true);
		localOptions.setPageSize(-2);

		localOptions.setFirstPage(1);

		localOptions.setPageIncrement(1);

		// With the default MaxThreads of 5, multithreading is on. Only a value of 1 or less turns
		// it off.
		if (i > 1) {
			localOptions.setMultiThreaded(true);
		}
		// Each supported API gets its own handler; other APIs use none.
		if (Strings.equalsIgnoreCase(str, "SupplierDataAPIWithPagination-V4"))
			localHandler = new SupplierDataApiHandler(null, null);
		else if (Strings.equalsIgnoreCase(str, "SourcingProjectManagementAPI-V2"))
			localHandler = new SourcingProjectApiHandler(null, null);
		else if (Strings.equalsIgnoreCase(str, "ContractAPI-V1"))
			localHandler = new ContractApiHandler(null, null);
		// The handler may be null here for an API that is not listed above.
		return ConnectionFactory.create(paramConnectionProperties, paramLogger, localOptions,
				localHandler);
	}

	public static DataProvider createProvider() {
		return new DefaultDataProvider();
	}

	static {
		// The extension class is set before the defaults are applied. withDefaults then changes
		// this shared instance in place.
		defaultOptions.put(ProviderOption.ProviderOptionsExtensionClass, ProviderOptionsExtension.class);

		withDefaults(defaultOptions);

		registeredClasses.put("RSSBUS.SAPARIBASOURCEADOOPS.PROVIDEROPERATIONCALLER",
				ProviderOperationCaller.class);
	}
}
