/*
 * Runs an OAuth 2.0 token request for an operation and returns the tokens as one output row.
 * Settings start from ConfigCopier's copy of the input row, are completed from the connection
 * settings by configureRequest, and drive an OAuthClient through OAuthFlow.execute. The output row
 * is cleared, then filled with the access and refresh tokens, the expiry and two response
 * parameters, then emitted.
 */
package BelteMex;

import java.util.Hashtable;

public class OAuthTokenRefresher
implements OperationHandler
{
	@Override
	public void refreshOAuthToken(ConnectionSettings userContext,
			StatementNode node,
			OperationChain chain)
			throws CatalogException
	{
		OperationContext context = chain.getContext();
		PropertyBag values = context.getInput();

		PropertyBag oauthSettings = ConfigCopier.copy(values);
		configureRequest(userContext, oauthSettings);
		OAuthClient oauthClient = OAuthClient.create(oauthSettings);
		oauthClient.setRequest(RestHttpErrorHandler.createRequest(
				userContext, null, true, null));
		OAuthFlow.execute(oauthClient, context, true, 0);
		Hashtable responseParams = oauthClient.getResponseParams();

		// Write the token results to the output row
		// ---------------------------------------------------------------
		values = context.getOutput();
		values.clear("*");
		values.set("oauthaccesstoken",
				oauthClient.getAccessToken());
		values.set("oauthrefreshtoken",
				oauthClient.getRefreshToken());
		values.set("expiresin",
				TextUtil.formatNumber(oauthClient.getExpiresIn()));
		values.set("TimeUpdated",
				((String) responseParams.get("timeUpdated")));
		values.set("TokenType",
				((String) responseParams.get("token_type")));

		// One row is emitted per call.
		context.emitRow();
	}

	private void configureRequest(
			ConnectionSettings userContext,
			PropertyBag oauthSettings)
					throws CatalogException
	{
		// Apply the connection settings
		// --------------------------------------------------------------
		ConnectorSupport.applyConnectionSettings(oauthSettings, userContext);

		// Configure authentication step for REST requests
		// --------------------------------------------------------------
		String apiKey =
				ConnectorSupport.getConnectionProperty(userContext, "APIKey");
		String clientId =
				ConnectorSupport.getConnectionProperty(userContext, "oauthclientid");
		String clientSecret =
				ConnectorSupport.getConnectionProperty(userContext, "oauthclientsecret");
		String grantType =
				oauthSettings.get("GrantType");

		// The API key is sent as an APIKey header, and the client id and secret come from the
		// connection properties.
		oauthSettings.set("header:name", "APIKey");
		oauthSettings.set("header:value", apiKey);
		oauthSettings.set("include_callback_url",
				TextUtil.formatBoolean(false));
		oauthSettings.set("version", "2.0");
		oauthSettings.set("client_id", clientId);
		oauthSettings.set("client_secret", clientSecret);
		oauthSettings.set("other_options",
				"useBasicAuthToGetToken");
		// The token endpoint depends on the normalized DataCenter setting.
		oauthSettings.set("access_token_url",
				TokenUrls.forDataCenter(
						TextUtil.normalize(
								userContext.get("DataCenter"))));

		// The RefreshOAuthAccessToken operation sends the input's oauthrefreshtoken value with the
		// REFRESH grant. Every other operation uses the CLIENT grant and also posts the user's
		// GrantType as grant_type when one is given.
		if (TextUtil.areEqual("RefreshOAuthAccessToken",
				oauthSettings.get("operationname")))
		{
			oauthSettings.set("grant_type", "REFRESH");
			oauthSettings.set("refresh_token",
					oauthSettings.get("oauthrefreshtoken"));
		}
		else
		{
			oauthSettings.set("grant_type", "CLIENT");

			if (!TextUtil.isEmpty(grantType))
			{
				oauthSettings.set("postdataparam:grant_type", grantType);
			}
		}
	}
}
