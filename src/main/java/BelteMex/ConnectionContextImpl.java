package BelteMex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** Connection settings built by ConnectionConfigFactory: the normalized properties with their defaults. */
class ConnectionContextImpl implements ConnectionConfig, RequestContext, ConnectionSettings, ConnectionProperties,
		SourceConnection, ConnectionSession, CatalogSource {

	final Hashtable properties;
	private boolean closed;
	/** The provider connection opened on these settings; it keeps the columns found for each table. */
	RestConnection provider;
	final Hashtable<String, Object> sharedState = new Hashtable<String, Object>();

	ConnectionContextImpl(Hashtable properties) {
		this.properties = properties;
	}

	/** A property's name as the settings keep it: without blanks or underscores, in lower case. */
	static String key(String name) {
		return name.replace(" ", "").replace("_", "").toLowerCase();
	}

	@Override
	public String getProperty(String name) {
		Object value = properties.get(key(name));
		return value == null ? null : value.toString();
	}

	/** A name=value option of the Other property, or null. */
	String getOtherOption(String name) throws java.sql.SQLException {
		String other = getProperty("Other");
		return StringHelper.isNullOrEmpty(other) ? null : ConnectionStringParser.parse(other).get(name);
	}

	@Override
	public String get(String name) {
		return getProperty(name);
	}

	@Override
	public int getInt(String name, int defaultValue) {
		return StringHelper.toInt(getProperty(name), defaultValue);
	}

	@Override
	public String getSetting(OptionKey key) {
		return getProperty(key.name());
	}

	@Override
	public List<String> getPropertyNames() {
		return new ArrayList<String>(properties.keySet());
	}

	@Override
	public boolean isOpen() {
		return !closed;
	}

	@Override
	public void close() {
		closed = true;
	}

	@Override
	public ProviderLogger getLogger() {
		return new ProviderLogger(getInt("Verbosity", 1));
	}

	@Override
	public String getCatalog() {
		return "SAPAribaSource";
	}

	@Override
	public String getSchema() {
		return getProperty("API");
	}

	@Override
	public String getBaseUri() {
		return ConnectionHelper.baseUrl(this);
	}

	@Override
	public ValueConverter getValueConverter() {
		return new ValueConverter();
	}
}
