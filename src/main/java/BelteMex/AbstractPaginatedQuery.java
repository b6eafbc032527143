/*
 * Runs one REST query for a table and streams the response into rows. execute records the
 * connection, request and session state and loads table and column metadata unless the setters
 * already supplied them. It then calls executeQuery, which builds the query, sets up a path-based
 * reader from xpath properties, sends the request using the method configured for the operation,
 * and reads the response. Subclasses supply the query builder through createRowsQuery and the row
 * sink through createRowHandler.
 */
package BelteMex;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class AbstractPaginatedQuery implements QueryCommand {
    protected QueryResult result;
    protected SessionState state;
    protected ConnectionContext connection;
    protected QueryRequest request;
    protected TableRef table;
    protected Operation operation;
    protected AggregateSpec countSpec;
    protected ODataQueryBuilder queryBuilder;
    protected TableProperties tableProperties;
    protected ColumnSet columns;
    protected String[] sensitiveFields;
    protected RowReader reader;

    @Override
    public final void execute(ConnectionContext connection, QueryRequest request, QueryResult result) throws CatalogException {
        this.result = result;
        this.state = result.getState();
        this.connection = connection;
        this.request = request;
        this.table = this.request.getTable();
        // When the count spec is not null, prepareReader selects only the value at the count path
        // instead of row columns.
        this.countSpec = ODataQueryBuilder.countOf(this.table);
        this.operation = this.request.getOperation();
        this.result.bind(this.request);
        String tableName = this.request.getTable().getName();
        // Metadata is loaded only when the setters left it null, so values injected earlier take
        // priority.
        if (this.tableProperties == null) {
            this.tableProperties = MetadataLoader.loadTableProperties(this.connection, tableName, true);
        }
        if (this.columns == null) {
            this.columns = MetadataLoader.loadColumns((SchemaSource) this.connection, tableName);
        }
        // The comma-separated field names in other:sensitive are passed to the request builder in
        // createRequest.
        this.sensitiveFields = StringUtil.splitList(this.tableProperties.getProperty("other:sensitive"), ",");
        executeQuery();
    }

    public void executeQuery() throws CatalogException {
        String requestMethod = requestMethodFor(this.operation, this.tableProperties);
        // buildQuery must run before prepareReader, which reads the builder's result count to
        // choose an xpath. The reader must exist before createRequest gives it to the handler.
        buildQuery();
        String query = this.queryBuilder.getQuery();
        String body = this.queryBuilder.getBody();
        prepareReader();
        // The query is the first argument and the body is the second, which createRequest passes
        // to setBody. requestMethod is the request method configured for the operation.
        createRequest(query, body).send(requestMethod);
        if (this.reader != null) {
            try {
                this.reader.read();
            } catch (Exception e) {
                // A failure while reading is wrapped by ErrorFactory.wrap and thrown.
                throw ErrorFactory.wrap(e);
            }
        }
    }

    protected void buildQuery() throws CatalogException {
        this.queryBuilder = createRowsQuery();
        // The page token stored in session state under rows@next goes into the query, so the
        // request follows the paging position held in that state.
        this.queryBuilder.setPageToken(this.state.get("rows@next"));
        this.queryBuilder.build();
    }

    protected abstract ODataQueryBuilder createRowsQuery();

    public RestHttpErrorHandler createRequest(String uri, String body) throws CatalogException {
        // The sensitive field names travel with the request.
        RestRequest restRequest = RestHttpErrorHandler.createRequest(this.connection, uri, false, this.sensitiveFields);
        RestHttpErrorHandler handler = new RestHttpErrorHandler(this.state, restRequest, this.reader);
        RestHttpErrorHandler.addAuthHeaders(this.connection, restRequest);
        handler.setBody(body);
        return handler;
    }

    public void prepareReader() throws CatalogException {
        // A reader set through setReader or by an earlier call is kept as it is; none of the setup
        // below is applied to it.
        if (this.reader != null) {
            return;
        }
        String rowXpath;
        int xpathIndex = 0;
        if (this.countSpec != null) {
            rowXpath = ClientUtils.parentPath(this.tableProperties.getProperty("other:countpath"));
        } else {
            String[] xpaths = StringUtil.split(repeatElementXpathFor(this.operation, this.tableProperties), true, ",", true);
            // There is one xpath per result set, and the index is clamped to the last one: with
            // two xpaths and a result count of 5, the second is used.
            xpathIndex = Math.min(this.queryBuilder.getResultCount(), xpaths.length - 1);
            rowXpath = xpaths[xpathIndex];
        }
        String[] segments = StringUtil.split(rowXpath, true, "/", true);
        ArrayList<String> paths = new ArrayList<String>();
        // Every prefix of the row path is recorded, each ending in '/'. For segments a, b and row
        // this gives /a/, /a/b/ and /a/b/row/, and the last one is the row path.
        StringBuilder sb = new StringBuilder("/");
        for (String segment : segments) {
            sb.append(segment).append("/");
            paths.add(sb.toString());
        }
        String rowPath = paths.get(paths.size() - 1);
        Hashtable<String, String> selectors = new Hashtable<String, String>();
        if (this.countSpec != null) {
            // The value stored for the count path is the count spec's name combined with its
            // argument.
            selectors.put(this.tableProperties.getProperty("other:countpath"), StringUtil.combine(this.countSpec.getName(), this.countSpec.getArgument()));
        } else {
            fillSelectors(xpathIndex, rowPath, selectors);
        }
        this.reader = new PathRowCounter(this.state, rowPath);
        this.reader.setSelectors(selectors);
        this.reader.setStrict(false);
        this.reader.setPaginationTokenPath(this.tableProperties.getProperty("other:paginationtokenpath"));
        this.reader.setRecursive(false);
        this.reader.setStreaming(true);
        this.reader.setIgnoreCase(false);
        // Wildcard matching is turned on only when the row path contains '*'.
        if (StringUtil.contains(rowPath, "*", false)) {
            this.reader.setWildcard(true);
        }
        RowHandler handler = createRowHandler();
        this.reader.setRowHandler(handler);
        this.reader.setPaths(paths);
    }

    private void fillSelectors(int index, String rootPath, Hashtable<String, String> selectors) {
        for (ColumnProperties column : this.columns.getColumns()) {
            String selectXpath = column.getProperty("other:selectxpath");
            String fullPath;
            if (!StringUtil.isEmpty(selectXpath)) {
                String[] xpaths = StringUtil.split(selectXpath, true, ",", true);
                // This uses the same clamping as the row xpath, so a column can list one select
                // xpath per result set.
                String xpath = xpaths[Math.min(xpaths.length - 1, index)];
                fullPath = "/" + ClientUtils.normalizePath(xpath);
            } else {
                String internalName = column.getProperty("other:internalname");
                if (StringUtil.isEmpty(internalName)) {
                    continue;
                } else {
                    // rootPath already ends in '/', so the internal name becomes the last segment.
                    // Columns with neither property get no selector.
                    fullPath = rootPath + internalName;
                }
            }
            String[] segments = StringUtil.split(fullPath, true, "/", true);
            // Keys wrap each segment in brackets, so segments a, row and id become [a]/[row]/[id].
            // If a later column has the same path, it replaces the earlier entry.
            selectors.put("[" + StringUtil.join("]/[", segments) + "]", column.getColumnName());
        }
    }

    public abstract RowHandler createRowHandler() throws CatalogException;

    private static String repeatElementXpathFor(Operation operation, PropertySource config) {
        if (operation == Operation.SELECT) {
            return config.getProperty("other:repeatelementxpath");
        }
        if (operation == Operation.UPDATE) {
            return config.getProperty("other:updaterepeatelementxpath");
        }
        if (operation == Operation.INSERT) {
            return config.getProperty("other:insertrepeatelementxpath");
        }
        if (operation == Operation.DELETE) {
            return config.getProperty("other:deleterepeatelementxpath");
        }
        // Operations other than these four get an empty string, as in requestMethodFor.
        return "";
    }

    private String requestMethodFor(Operation operation, PropertySource config) {
        if (operation == Operation.SELECT) {
            return config.getProperty("other:selectrequestmethod");
        }
        if (operation == Operation.UPDATE) {
            return config.getProperty("other:updaterequestmethod");
        }
        if (operation == Operation.INSERT) {
            return config.getProperty("other:insertrequestmethod");
        }
        if (operation == Operation.DELETE) {
            return config.getProperty("other:deleterequestmethod");
        }
        return "";
    }

    /**
     * Setting this before execute skips loading table properties; setSelectorSource does the same
     * for columns.
     */
    public void setXpathConfig(TableProperties config) {
        this.tableProperties = config;
    }

    public void setSelectorSource(ColumnSet source) {
        this.columns = source;
    }

    /**
     * A reader set here makes prepareReader skip its whole setup.
     */
    public void setReader(RowReader reader) {
        this.reader = reader;
    }
}
