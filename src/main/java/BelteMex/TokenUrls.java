package BelteMex;

/** The token endpoint of the OAuth server of each data center. */
public class TokenUrls {

	public static String forDataCenter(String dataCenter) throws CatalogException {
		String[] host = ConnectionHelper.hosts(dataCenter);
		if (host == null) {
			throw new CatalogException("Unknown DataCenter: " + dataCenter);
		}
		return "https://" + host[2] + "/v2/oauth/token";
	}
}
