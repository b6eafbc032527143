/*
 * Keeps each procedure, under its lower-cased name, as a RowSchema that holds its result columns,
 * its REST properties and its ordered parameters, all built once by the static block. execute
 * looks the procedure up, rejects a call with more markers than parameters, and binds each
 * marker's value to the parameter at the same position. call copies the procedure's properties and
 * those values into the input of a fresh ResultData and passes it to the token refresher or the
 * REST operation, then reshapes the rows it gets back to the procedure's columns. initiateOAuth
 * reuses call and writes the token it gets into the connection's properties.
 */
package BelteMex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * Runs the stored procedures: GetOAuthAccessToken and RefreshOAuthAccessToken (OAuthTokenRefresher) and the
 * REST procedures (RestOperation). The ? markers of a CALL give the input parameters in order; a parameter
 * left out takes the connection property of its name. InitiateOAuth runs the token procedures itself.
 */
public class ProviderOperationCaller extends ProviderCommandBase {

	/**
	 * Keyed by the lower-cased procedure name, which both define and find use, so lookups ignore
	 * case.
	 */
	private static final Hashtable<String, RowSchema> PROCEDURES = new Hashtable<String, RowSchema>();
	/** The columns of the rows a table-valued parameter takes from a #TEMP table, by the parameter's other:tablereference. */
	static final Hashtable<String, TableColumns> TABLE_TYPES = new Hashtable<String, TableColumns>();

	static {
		// Both token procedures return these same columns; initiateOAuth reads OAuthAccessToken,
		// OAuthRefreshToken and ExpiresIn from the first row.
		String[] token = { "OAuthAccessToken", "OAuthRefreshToken", "ExpiresIn", "TimeUpdated", "TokenType" };
		define(new RowSchema("GetOAuthAccessToken", token), new ParameterInfo("GrantType", java.sql.Types.VARCHAR));
		define(new RowSchema("RefreshOAuthAccessToken", token), new ParameterInfo("OAuthRefreshToken", java.sql.Types.VARCHAR));
		// POST projects/{projectId}/teams/{teamId}/users with {"users": [rows of the #TEMP table]}
		RowSchema addTeamUsers = new RowSchema("AddTeamUsers", "Success", "Details");
		// These other: properties reach the REST operation through the input that call fills, and
		// having any properties at all is what sends AddTeamUsers down the REST branch.
		addTeamUsers.properties.put("other:host", "sourcing-project-management/v2/");
		addTeamUsers.properties.put("other:endpoint", "projects/{projectId}/teams/{teamId}/users");
		addTeamUsers.properties.put("other:requestmethod", "POST");
		addTeamUsers.properties.put("other:sensitive", "passwordAdapter");
		// The order here is the order the ? markers bind in: the first marker is TeamId, the
		// second Users, and execute rejects a fifth.
		define(addTeamUsers, new ParameterInfo("TeamId", java.sql.Types.VARCHAR, "other:paramtype", "URI_PATH", "other:internalname", "teamId"),
				new ParameterInfo("Users", java.sql.Types.VARCHAR, "other:paramtype", "BODY", "other:internalname", "users",
						"other:tablereference", "TeamUserList"),
				new ParameterInfo("ProjectId", java.sql.Types.VARCHAR, "other:paramtype", "URI_PATH", "other:internalname", "projectId"),
				new ParameterInfo("Realm", java.sql.Types.VARCHAR, "other:paramtype", "URI_QUERY", "other:internalname", "realm"));
		TableColumns users = new TableColumns();
		users.add(new ColumnMetadata("UserId", java.sql.Types.VARCHAR));
		users.add(new ColumnMetadata("Name", java.sql.Types.VARCHAR));
		// Keyed in lower case, matching the Users parameter's other:tablereference TeamUserList.
		TABLE_TYPES.put("teamuserlist", users);
	}

	/**
	 * Parameters are appended in argument order, which fixes positional binding; defining a name
	 * again replaces the earlier entry.
	 */
	private static void define(RowSchema procedure, ParameterInfo... parameters) {
		for (ParameterInfo parameter : parameters) {
			procedure.parameters.add(parameter);
		}
		PROCEDURES.put(procedure.name.toLowerCase(), procedure);
	}

	private static RowSchema find(String name) throws CatalogException {
		// A null name is coalesced before lower-casing, so it reaches the not-found error instead
		// of failing on toLowerCase.
		RowSchema procedure = PROCEDURES.get(StringHelper.coalesce(name, "").toLowerCase());
		if (procedure == null) {
			throw new CatalogException("The stored procedure " + name + " does not exist.");
		}
		return procedure;
	}

	/**
	 * Returns the list held by the procedure itself.
	 */
	static ArrayList<ParameterInfo> getParameters(String procedure) throws CatalogException {
		return find(procedure).parameters;
	}

	ProviderOperationCaller(ConnectionContextImpl settings) {
		super(new ProviderContext(settings), null, settings.provider, null);
	}

	@Override
	public QueryResult execute(ProcedureCallStatement call, Object[] values) throws Exception {
		RowSchema procedure = find(call.getProcedureName());
		// With more markers than parameters, the error lists the signature, naming each parameter
		// with its java.sql.JDBCType name.
		if (call.parameters.size() > procedure.parameters.size()) {
			ProcedureDefinition definition = new ProcedureDefinition();
			ProcedureParameter[] parameters = new ProcedureParameter[procedure.parameters.size()];
			for (int i = 0; i < parameters.length; i++) {
				ParameterInfo parameter = procedure.parameters.get(i);
				parameters[i] = new ProcedureParameter(parameter.getName(), 1, java.sql.JDBCType.valueOf(parameter.getDataType()).getName(), 0, 0, 0);
			}
			definition.setParams(parameters);
			throw new CatalogException("The stored procedure " + procedure.name + " takes (" + definition.paramsText() + ").");
		}
		Hashtable<String, String> input = new Hashtable<String, String>();
		// Marker i binds parameter i, and the marker's index picks its value; a null, missing or
		// out-of-range value is left out of input rather than put, since a Hashtable takes no null
		// values.
		for (int i = 0; i < call.parameters.size(); i++) {
			int index = call.parameters.get(i).index;
			if (values != null && index < values.length && values[index] != null) {
				input.put(procedure.parameters.get(i).getName(), String.valueOf(values[index]));
			}
		}
		return call(procedure, call, input);
	}

	private QueryResult call(RowSchema procedure, SqlStatement statement, Hashtable<String, String> values) throws CatalogException {
		schema = procedure;
		ResultData data = new ResultData(new TableColumns());
		data.shared.put("connection", settings);
		ResultHandleImpl context = new ResultHandleImpl(data);
		data.input.set("operationname", procedure.name);
		data.input.set("OperationTitle", procedure.name);
		// Properties are set first and call values after, so a value whose name matches a property
		// overrides it.
		for (Map.Entry<String, String> property : procedure.properties.entrySet()) {
			data.input.set(property.getKey(), property.getValue());
		}
		for (Map.Entry<String, String> value : values.entrySet()) {
			data.input.set(value.getKey(), value.getValue());
		}
		// the token procedures are the ones without the properties of a REST request
		if (procedure.properties.isEmpty()) {
			// The refresher and the REST operation fill data.rows through context, and the loop
			// below reads those rows.
			new OAuthTokenRefresher().refreshOAuthToken(settings, new StatementNode(statement), new OperationChain(context));
		} else {
			new RestOperation().initialize((RequestContext) settings, new SqlQuery(statement), new OperationExpression(new OperationData(context)));
		}
		// the procedure's columns, each taking the value of the row's name that matches it in any case
		ResultData result = new ResultData(procedure.columns);
		// A row name that matches no column is dropped, and a column with no match stays unset; if
		// two names match one column ignoring case, the later one wins.
		for (ResultRowImpl row : data.rows) {
			ResultRowImpl out = new ResultRowImpl();
			for (ColumnMetadata column : procedure.columns) {
				for (String name : row.getPaths()) {
					if (name.equalsIgnoreCase(column.getName())) {
						out.set(column.getName(), row.get(name));
					}
				}
			}
			result.rows.add(out);
		}
		return new QueryResult(new ResultHandleImpl(result));
	}

	/**
	 * InitiateOAuth=GETANDREFRESH gets a token where the connection has none, and refreshes it (a new one
	 * where there is no refresh token) once OAuthExpiresIn seconds have passed since OAuthTokenTimestamp;
	 * REFRESH only refreshes. The token goes into the connection's properties.
	 */
	static void initiateOAuth(ConnectionContextImpl settings) throws CatalogException {
		// Any other mode, or none, leaves the connection untouched; the comparison ignores case.
		String mode = settings.getProperty("InitiateOAuth");
		boolean get = StringHelper.equalsIgnoreCase(mode, "GETANDREFRESH");
		if (!get && !StringHelper.equalsIgnoreCase(mode, "REFRESH")) {
			return;
		}
		boolean refresh = !StringHelper.isNullOrEmpty(settings.getProperty("OAuthRefreshToken"));
		// While there is an access token, nothing happens if it is still fresh or its age can't be
		// told; with timestamp 1000000 and OAuthExpiresIn 3600 it is kept until 4600000 ms.
		if (!StringHelper.isNullOrEmpty(settings.getProperty("OAuthAccessToken"))) {
			String expiresIn = settings.getProperty("OAuthExpiresIn"), timestamp = settings.getProperty("OAuthTokenTimestamp");
			if (StringHelper.isNullOrEmpty(expiresIn) || StringHelper.isNullOrEmpty(timestamp)
					|| System.currentTimeMillis() < Long.parseLong(timestamp) + 1000L * StringHelper.toInt(expiresIn, 0)) {
				return;
			}
		} else {
			// Without an access token the refresh token is ignored, so only GETANDREFRESH goes on,
			// to get a new token.
			refresh = false;
		}
		// REFRESH with no refresh token stops here.
		if (!refresh && !get) {
			return;
		}
		// The timestamp is taken before the request, so the next expiry check counts from when the
		// request began.
		long now = System.currentTimeMillis();
		// The call runs with no statement and no input values and takes the first row, so it
		// throws if the procedure returns no rows.
		ResultRowImpl token = new ProviderOperationCaller(settings)
				.call(find(refresh ? "RefreshOAuthAccessToken" : "GetOAuthAccessToken"), null, new Hashtable<String, String>()).getData().rows.get(0);
		// Lower-case property keys paired with the result's column names; a missing value is
		// stored as empty, so isNullOrEmpty treats it as absent on the next run.
		String[][] names = { { "oauthaccesstoken", "OAuthAccessToken" }, { "oauthrefreshtoken", "OAuthRefreshToken" },
				{ "oauthexpiresin", "ExpiresIn" } };
		for (String[] name : names) {
			settings.properties.put(name[0], StringHelper.coalesce(token.get(name[1]), ""));
		}
		settings.properties.put("oauthtokentimestamp", String.valueOf(now));
	}
}
