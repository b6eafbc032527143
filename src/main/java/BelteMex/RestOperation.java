/*
 * Runs a REST call described by operation metadata. initialize captures the request and metadata
 * and immediately calls execute. execute gathers input parameters into path, query and JSON body
 * collections, builds the URL, and sends the request unless an error was already recorded. It then
 * writes Success and Details back to the data and commits. handleError decides whether a failure
 * aborts the call or is only reported.
 */
package BelteMex;

import java.sql.Types;
import java.util.ArrayList;

public class RestOperation implements OperationHandler {
    protected OperationData data;
    protected RequestContext request;
    private String schema;
    protected String title;
    /**
     * Holds the first non-fatal error; once it is set, execute skips sending.
     */
    protected Exception error;
    protected String[] sensitiveParams;
    protected final ArrayList<NameValuePair> queryParams = new ArrayList<NameValuePair>();
    protected final ArrayList<NameValuePair> pathParams = new ArrayList<NameValuePair>();
    protected final JsonBuilder bodyParams = new JsonBuilder();

    @Override
    public final void initialize(RequestContext request, OperationCommand command, OperationExpression expression) throws CatalogException {
        this.data = expression.getData();
        this.request = request;
        this.schema = request.getSchema();
        this.title = this.data.getValue("OperationTitle");
        // Comma-separated names from the "other:sensitive" attribute, handed to the request setup.
        this.sensitiveParams = StringUtil.split(this.data.getValue("other:sensitive"), ",");
        this.execute();
    }

    public void execute() throws CatalogException {
        this.collectParams();
        String uri = this.buildEndpoint();
        HttpRequestSettings settings = HttpHelper.createRequest(this.request, uri, false, this.sensitiveParams);
        HttpHelper.configureRequest(this.request, settings);
        HttpHelper httpHelper = new HttpHelper(this.data, settings, null);
        httpHelper.setBody(this.bodyParams.toString());
        try {
            // A non-fatal error during parameter collection stops the send, but the result is
            // still reported below as a failure.
            if (this.error == null) {
                httpHelper.send(this.data.getValue("other:requestmethod"));
            }
        }
        catch (CatalogException e) {
            this.handleError(e);
        }
        // Runs after non-fatal errors; a fatal error is thrown by handleError and skips reporting.
        this.reportResult(this.data, this.error);
    }

    /**
     * Only direction-1 parameters with a non-empty value are used. The value comes from the
     * operation data, falling back to the request property of the same name.
     */
    protected void collectParams() throws CatalogException {
        ArrayList<ParameterInfo> params = this.request.getParameters(this.request.getCatalog(), this.request.getSchema(), this.title);
        for (int i = 0; i < params.size(); ++i) {
            String bodyPath;
            ParameterInfo element = params.get(i);
            String name = element.getName();
            String jsonName = StringUtil.ifEmpty(element.getAttribute("other:internalname"), name);
            String value = StringUtil.ifEmpty(this.data.getValue(name), this.request.getProperty(name));
            if (element.getDirection() != 1 || StringUtil.isEmpty(value)) continue;
            String tableReference = element.getAttribute("other:tablereference");
            // a table-typed parameter is expanded from rows only when its value names a #TEMP table
            boolean simpleParam = !StringUtil.isEmpty(tableReference) && !StringUtil.startsWith(value, "#TEMP", true);
            // Plain parameters, and table-typed ones given a literal value, are routed by
            // "other:paramtype"; any type other than URI_PATH, URI_QUERY or BODY is dropped.
            if (simpleParam || StringUtil.isEmpty(tableReference)) {
                String paramType = element.getAttribute("other:paramtype");
                if (StringUtil.equalsIgnoreCase(paramType, "URI_PATH")) {
                    this.pathParams.add(new NameValuePair(jsonName, value));
                    continue;
                }
                if (StringUtil.equalsIgnoreCase(paramType, "URI_QUERY")) {
                    this.queryParams.add(new NameValuePair(jsonName, value));
                    continue;
                }
                if (!StringUtil.equalsIgnoreCase(paramType, "BODY")) continue;
                // A literal value for a table-typed parameter goes into the body as a string; all
                // other parameters take the JSON type mapped from their SQL data type.
                int valueType = simpleParam ? JsonValueType.STRING : ParamUtil.toJsonType(element.getDataType(), JsonValueType.DEFAULT);
                bodyPath = PathUtil.joinPath(new String[]{"json", jsonName});
                this.bodyParams.put(bodyPath, value, valueType);
                continue;
            }
            bodyPath = PathUtil.joinPath(new String[]{"json", jsonName});
            // Here the value names a temporary table, and that table's rows become an array under
            // the parameter's JSON name.
            this.addTableParams(tableReference, name, bodyPath, value);
        }
    }

    protected String buildEndpoint() throws CatalogException {
        String endpointExp = this.data.getValue("other:endpoint");
        String host = HostResolver.resolve(this.request, this.data.getValue("other:host"));
        // The endpoint list is normalised and its placeholders are filled from the path
        // parameters, then it is appended to the resolved host; the query string built from
        // queryParams goes last.
        host = PathUtil.joinPath(new String[]{host, ParamUtil.fillPath(this.pathParams, StringUtil.normalizeList(endpointExp, true, ",", true), this.request)});
        return host + ParamUtil.buildQuery(this.queryParams);
    }

    protected void reportResult(OperationData data, Exception error) throws CatalogException {
        boolean success = error == null;
        data.setValue("Success", StringUtil.formatBoolean(success));
        data.setValue("Details", success ? null : StringUtil.formatError(error));
        data.commit();
    }

    protected void handleError(Exception e) throws CatalogException {
        if (ErrorFilter.isFatal(e)) {
            throw ExceptionWrapper.wrap(e);
        }
        // Only the first non-fatal error is kept; later ones are dropped.
        if (this.error == null) {
            this.error = e;
        }
    }

    /**
     * Reads the rows of the temporary table named by value and writes each non-empty cell at
     * containerName[i] joined with the column's JSON name. For example, with a container ending in
     * "items", row 0 and column "qty", the cell is written under "items[0]" joined with "qty". A
     * column with its own table reference recurses, using the cell as the next temporary table
     * name.
     */
    protected void addTableParams(String table, String columnName, String containerName, String value) throws CatalogException {
        try {
            TableRow[] rows = TempTableReader.readRows(this.request.getConnection(), value, columnName, "", false, true);
            ArrayList<ColumnInfo> childColumns = TableSchema.getColumns("", table, this.request);
            for (int i = 0; i < rows.length; ++i) {
                TableRow row = rows[i];
                for (ColumnInfo column : childColumns) {
                    String innerColumnName = column.getName();
                    String childValue = row.getValue(innerColumnName);
                    if (StringUtil.isEmpty(childValue)) continue;
                    String jsonName = StringUtil.ifEmpty(column.getAttribute("other:internalname"), innerColumnName);
                    String objectContainer = containerName + "[" + i + "]";
                    objectContainer = PathUtil.joinPath(new String[]{objectContainer, jsonName});
                    String tableReference = column.getAttribute("other:tablereference");
                    if (StringUtil.isEmpty(tableReference)) {
                        int type = SqlTypes.toSqlType(column.getTypeName());
                        // Timestamp cells are parsed and quoted again for this schema before being
                        // stored.
                        if (type == Types.TIMESTAMP) {
                            java.util.Date date = ODataQueryBuilder.parseTemporal(childValue);
                            childValue = ODataQueryBuilder.quoteValue(date, this.schema, null);
                        }
                        type = ParamUtil.toJsonType(type, JsonValueType.DEFAULT);
                        this.bodyParams.put(objectContainer, childValue, type);
                        continue;
                    }
                    this.addTableParams(tableReference, innerColumnName, objectContainer, childValue);
                }
            }
        }
        catch (Exception e) {
            // Any failure, including one from a nested table, ends the expansion of this table and
            // goes to handleError.
            this.handleError(e);
        }
    }
}
