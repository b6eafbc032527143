package BelteMex;

/** Where the APIs are: the URL property, or the API host of the account's data center; Environment picks prod or sandbox. */
public class ConnectionHelper {

	/** The pagination types that page with $top and $skip. */
	static final String OFFSET_PAGING = "TOTAL_COUNT_IN_RESPONSE|MANUALLY_COUNT_RESULTS";

	private static final String[][] HOSTS = { { "US", "openapi.ariba.com" }, { "EU", "eu.openapi.ariba.com" },
			{ "CN", "openapi.ariba.cn" }, { "UAE", "openapi.mn1.ariba.com" }, { "KSA", "openapi.mn2.ariba.com" },
			{ "AU", "openapi.au.cloud.ariba.com" }, { "JP", "openapi.jp.cloud.ariba.com" }, { "RU", "openapi.ru.cloud.ariba.com" } };

	static String baseUrl(ConnectionContext connection) {
		String url = connection.getProperty("URL");
		if (!StringHelper.isNullOrEmpty(url)) {
			return StringHelper.trimChars(url, "/");
		}
		String dataCenter = StringHelper.coalesce(connection.getProperty("DataCenter"), "US");
		for (String[] host : HOSTS) {
			if (host[0].equalsIgnoreCase(dataCenter)) {
				return "https://" + host[1] + "/api";
			}
		}
		throw new IllegalArgumentException("Unknown DataCenter: " + dataCenter);
	}

	/** The URL of an API (a catalog row's other:host) in the connection's environment. */
	public static String resolveHost(DataSession session, String host) {
		String environment = StringHelper.equalsIgnoreCase(session.getProperty("Environment"), "TEST") ? "sandbox" : "prod";
		return session.getBaseUri() + "/" + StringHelper.trimChars(host.trim(), "/") + "/" + environment;
	}
}
