package BelteMex;

import java.util.Hashtable;

/**
 * Requests an OAuth token and emits it as one output row.
 */
public class OAuthTokenRefresher
implements OperationHandler
{
	@Override
	public void refreshOAuthToken(ConnectionSettings userContext,
			StatementNode node,
			OperationChain chain)
			throws CatalogException
	{
		OperationContext otr = chain.getContext();
		PropertyBag ose = otr.getInput();

		PropertyBag cfg = ConfigCopier.copy(ose);
		configureRequest(userContext, cfg);
		OAuthClient surl = OAuthClient.create(cfg);
		surl.setRequest(RestHttpErrorHandler.createRequest(
				userContext, null, true, null));
		OAuthFlow.execute(surl, otr, true, 0);
		Hashtable hsh = surl.getResponseParams();

		// Write the token results to the output row
		// ---------------------------------------------------------------
		ose = otr.getOutput();
		// The output is cleared before the token fields are written.
		ose.clear("*");
		ose.set("oauthaccesstoken",
				surl.getAccessToken());
		ose.set("oauthrefreshtoken",
				surl.getRefreshToken());
		ose.set("expiresin",
				TextUtil.formatNumber(surl.getExpiresIn()));
		// These two come from raw response parameters. Either is null when the response lacks that
		// key.
		ose.set("TimeUpdated",
				((String) hsh.get("timeUpdated")));
		ose.set("TokenType",
				((String) hsh.get("token_type")));

		otr.emitRow();
	}

	private void configureRequest(
			ConnectionSettings userContext,
			PropertyBag cfg)
					throws CatalogException
	{
		// 0. Apply the connection settings
		// --------------------------------------------------------------
		ConnectorSupport.applyConnectionSettings(cfg, userContext);

		// 1. Configure authentication step for REST requests
		// --------------------------------------------------------------
		String akey =
				ConnectorSupport.getConnectionProperty(userContext, "APIKey");
		String cid =
				ConnectorSupport.getConnectionProperty(userContext, "oauthclientid");
		String csec =
				ConnectorSupport.getConnectionProperty(userContext, "oauthclientsecret");
		// GrantType is read before the request entries are set. It is posted only for operations
		// other than the refresh.
		String ws =
				cfg.get("GrantType");

		cfg.set("header:name", "APIKey");
		cfg.set("header:value", akey);
		cfg.set("include_callback_url",
				TextUtil.formatBoolean(false));
		cfg.set("version", "2.0");
		cfg.set("client_id", cid);
		cfg.set("client_secret", csec);
		cfg.set("other_options",
				"useBasicAuthToGetToken");
		// The token endpoint is chosen from the normalized DataCenter setting.
		cfg.set("access_token_url",
				TokenUrls.forDataCenter(
						TextUtil.normalize(
								userContext.get("DataCenter"))));

		// The refresh operation sends the stored refresh token. Every other operation uses the
		// client grant.
		if (TextUtil.areEqual("RefreshOAuthAccessToken",
				cfg.get("operationname")))
		{
			cfg.set("grant_type", "REFRESH");
			cfg.set("refresh_token",
					cfg.get("oauthrefreshtoken"));
		}
		else
		{
			cfg.set("grant_type", "CLIENT");

			if (!TextUtil.isEmpty(ws))
			{
				cfg.set("postdataparam:grant_type", ws);
			}
		}
	}
}
