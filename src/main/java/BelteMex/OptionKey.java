package BelteMex;

/** Keys of the provider option map. */
public enum OptionKey {
	SQLCapabilityCriteria, NormalizationOptions, UseOAuth, AllowMultipleSchemas, SchemaProperty, AssumeColumnsAreStandard,
	PagingMode, RetryWaitTime, PreferredDateFormats, ProviderOptionsExtensionClass, ResetSchemaCacheOnDDL
}
