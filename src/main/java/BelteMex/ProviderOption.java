/*
 * Exposes under short names the OptionKey constants the provider uses, each the OptionKey constant
 * of the same name. The class is final and package-private, so only this package can read these
 * aliases.
 */
package BelteMex;

final class ProviderOption {
	static final OptionKey SQLCapabilityCriteria = OptionKey.SQLCapabilityCriteria;
	static final OptionKey NormalizationOptions = OptionKey.NormalizationOptions;
	static final OptionKey UseOAuth = OptionKey.UseOAuth;
	static final OptionKey AllowMultipleSchemas = OptionKey.AllowMultipleSchemas;
	static final OptionKey SchemaProperty = OptionKey.SchemaProperty;
	static final OptionKey AssumeColumnsAreStandard = OptionKey.AssumeColumnsAreStandard;
	static final OptionKey PagingMode = OptionKey.PagingMode;
	static final OptionKey RetryWaitTime = OptionKey.RetryWaitTime;
	static final OptionKey PreferredDateFormats = OptionKey.PreferredDateFormats;
	static final OptionKey ProviderOptionsExtensionClass = OptionKey.ProviderOptionsExtensionClass;
	static final OptionKey ResetSchemaCacheOnDDL = OptionKey.ResetSchemaCacheOnDDL;
}
