package BelteMex;

/** Where the APIs are: the URL property, or the API host of the account's data center; Environment picks prod or sandbox. */
public class ConnectionHelper {

	/** The pagination types that page with $top and $skip. */
	static final String OFFSET_PAGING = "TOTAL_COUNT_IN_RESPONSE|MANUALLY_COUNT_RESULTS";

	/** Each data center: its API host, then its OAuth host. */
	private static final String[][] HOSTS = { { "US", "openapi.ariba.com", "api.ariba.com" }, { "EU", "eu.openapi.ariba.com", "api-eu.ariba.com" },
			{ "CN", "openapi.ariba.cn", "api.ariba.cn" }, { "UAE", "openapi.mn1.ariba.com", "api-mn1.ariba.com" },
			{ "KSA", "openapi.mn2.ariba.com", "api-mn2.ariba.com" }, { "AU", "openapi.au.cloud.ariba.com", "api-au.cloud.ariba.com" },
			{ "JP", "openapi.jp.cloud.ariba.com", "api-jp.cloud.ariba.com" }, { "RU", "openapi.ru.cloud.ariba.com", "api-ru.cloud.ariba.com" } };

	/** The hosts of a data center (none given: US); null for one not known. */
	static String[] hosts(String dataCenter) {
		for (String[] host : HOSTS) {
			if (host[0].equalsIgnoreCase(StringHelper.coalesce(dataCenter, "US"))) {
				return host;
			}
		}
		return null;
	}

	static String baseUrl(ConnectionContext connection) {
		String url = connection.getProperty("URL");
		if (!StringHelper.isNullOrEmpty(url)) {
			return StringHelper.trimChars(url, "/");
		}
		String[] host = hosts(connection.getProperty("DataCenter"));
		if (host == null) {
			throw new IllegalArgumentException("Unknown DataCenter: " + connection.getProperty("DataCenter"));
		}
		return "https://" + host[1] + "/api";
	}

	/** The URL of an API (a catalog row's other:host) in the connection's environment. */
	public static String resolveHost(DataSession session, String host) {
		String environment = StringHelper.equalsIgnoreCase(session.getProperty("Environment"), "TEST") ? "sandbox" : "prod";
		return session.getBaseUri() + "/" + StringHelper.trimChars(host.trim(), "/") + "/" + environment;
	}
}
