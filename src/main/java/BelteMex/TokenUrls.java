package BelteMex;

/** The token endpoint of the OAuth server of each data center. */
public class TokenUrls {

	private static final String[][] HOSTS = { { "US", "api.ariba.com" }, { "EU", "api-eu.ariba.com" }, { "CN", "api.ariba.cn" },
			{ "UAE", "api-mn1.ariba.com" }, { "KSA", "api-mn2.ariba.com" }, { "AU", "api-au.cloud.ariba.com" },
			{ "JP", "api-jp.cloud.ariba.com" }, { "RU", "api-ru.cloud.ariba.com" } };

	public static String forDataCenter(String dataCenter) throws CatalogException {
		for (String[] host : HOSTS) {
			if (host[0].equalsIgnoreCase(StringHelper.coalesce(dataCenter, "US"))) {
				return "https://" + host[1] + "/v2/oauth/token";
			}
		}
		throw new CatalogException("Unknown DataCenter: " + dataCenter);
	}
}
