package BelteMex;

public interface ConnectionSettings extends ConnectionContext {

	String get(String name);

	int getInt(String name, int defaultValue);

	/** An option of the provider: PreferredDateFormats as written, for one. */
	String getSetting(OptionKey key);
}
