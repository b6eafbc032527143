package BelteMex;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Base for queries that send one REST request per page and stream the response through a
 * RowReader. Subclasses supply the query builder and the row handler.
 */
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

    /**
     * Table properties and columns are loaded only when they were not already set through
     * setXpathConfig or setSelectorSource. "other:sensitive" is split on commas into the field
     * list handed to every request.
     */
    @Override
    public final void execute(ConnectionContext aConfig, QueryRequest aChangeSummary, QueryResult aDynamicBean) throws CatalogException {
        this.result = aDynamicBean;
        this.state = aDynamicBean.getState();
        this.connection = aConfig;
        this.request = aChangeSummary;
        this.table = this.request.getTable();
        this.countSpec = ODataQueryBuilder.countOf(this.table);
        this.operation = this.request.getOperation();
        this.result.bind(this.request);
        String str = this.request.getTable().getName();
        if (this.tableProperties == null) {
            this.tableProperties = MetadataLoader.loadTableProperties(this.connection, str, true);
        }
        if (this.columns == null) {
            this.columns = MetadataLoader.loadColumns((SchemaSource) this.connection, str);
        }
        this.sensitiveFields = StringUtil.splitList(this.tableProperties.getProperty("other:sensitive"), ",");
        executeQuery();
    }

    /**
     * Order matters. buildQuery must run before prepareReader, which reads the builder's result
     * count. prepareReader must run before createRequest, which hands this.reader to the handler.
     * Exceptions from reading are wrapped by ErrorFactory.
     */
    public void executeQuery() throws CatalogException {
        String str = requestMethodFor(this.operation, this.tableProperties);
        buildQuery();
        String query = this.queryBuilder.getQuery();
        String body = this.queryBuilder.getBody();
        prepareReader();
        // The query is the first argument and the body is the second, which createRequest passes
        // to setBody. str is the request method configured for the operation.
        createRequest(query, body).send(str);
        if (this.reader != null) {
            try {
                this.reader.read();
            } catch (Exception e) {
                throw ErrorFactory.wrap((Throwable) e);
            }
        }
    }

    protected void buildQuery() throws CatalogException {
        this.queryBuilder = createRowsQuery();
        // The page token is taken from "rows@next" in the session state.
        this.queryBuilder.setPageToken(this.state.get("rows@next"));
        this.queryBuilder.build();
    }

    protected abstract ODataQueryBuilder createRowsQuery();

    public RestHttpErrorHandler createRequest(String requestBody, String requestContentType) throws CatalogException {
        RestRequest spec = RestHttpErrorHandler.createRequest(this.connection, requestBody, false, this.sensitiveFields);
        RestHttpErrorHandler RestHttpErrorHandler = new RestHttpErrorHandler(this.state, spec, this.reader);
        RestHttpErrorHandler.addAuthHeaders(this.connection, spec);
        RestHttpErrorHandler.setBody(requestContentType);
        return RestHttpErrorHandler;
    }

    /**
     * A reader that is already set, whether injected or from an earlier call, is reused unchanged.
     */
    public void prepareReader() throws CatalogException {
        if (this.reader != null) {
            return;
        }
        String str;
        int i = 0;
        if (this.countSpec != null) {
            str = ClientUtils.parentPath(this.tableProperties.getProperty("other:countpath"));
        } else {
            String[] xpaths = StringUtil.split(repeatElementXpathFor(this.operation, this.tableProperties), true, ",", true);
            // Clamped index: with xpaths "a/x,b/y" and a result count of 5, index 1 picks "b/y".
            // Counts beyond the list reuse the last entry.
            i = Math.min(this.queryBuilder.getResultCount(), xpaths.length - 1);
            str = xpaths[i];
        }
        String[] segments = StringUtil.split(str, true, "/", true);
        // Each segment adds a cumulative prefix, so "a/b/c" gives "/a/", "/a/b/" and "/a/b/c/".
        // The last prefix is the row path, so the path needs at least one segment.
        ArrayList arrayList = new ArrayList();
        StringBuilder sb = new StringBuilder("/");
        for (String str2 : segments) {
            sb.append(str2).append("/");
            arrayList.add(sb.toString());
        }
        String str3 = (String) arrayList.get(arrayList.size() - 1);
        Hashtable hashtable = new Hashtable();
        if (this.countSpec != null) {
            hashtable.put(this.tableProperties.getProperty("other:countpath"), StringUtil.combine(this.countSpec.getName(), this.countSpec.getArgument()));
        } else {
            fillSelectors(i, str3, hashtable);
        }
        this.reader = new PathRowCounter(this.state, str3);
        this.reader.setSelectors(hashtable);
        this.reader.setStrict(false);
        this.reader.setPaginationTokenPath(this.tableProperties.getProperty("other:paginationtokenpath"));
        this.reader.setRecursive(false);
        this.reader.setStreaming(true);
        this.reader.setIgnoreCase(false);
        // Wildcard matching is turned on only when the row path contains "*".
        if (StringUtil.contains(str3, "*", false)) {
            this.reader.setWildcard(true);
        }
        RowHandler handler = createRowHandler();
        this.reader.setRowHandler(handler);
        this.reader.setPaths(arrayList);
    }

    /**
     * Maps each column's path key to its column name. index picks among the comma-separated
     * selectxpath entries with the same clamp as the row path. Without a selectxpath, the internal
     * name is appended to rootPath, which already ends in "/". Columns with neither are skipped.
     */
    private void fillSelectors(int index, String rootPath, Hashtable conditions) {
        for (ColumnProperties column : this.columns.getColumns()) {
            String selectXpath = column.getProperty("other:selectxpath");
            String fullPath;
            if (!StringUtil.isEmpty(selectXpath)) {
                String[] xpaths = StringUtil.split(selectXpath, true, ",", true);
                String xpath = xpaths[Math.min(xpaths.length - 1, index)];
                fullPath = "/" + ClientUtils.normalizePath(xpath);
            } else {
                String internalName = column.getProperty("other:internalname");
                if (StringUtil.isEmpty(internalName)) {
                    continue;
                } else {
                    fullPath = rootPath + internalName;
                }
            }
            String[] segments = StringUtil.split(fullPath, true, "/", true);
            // Segments a, b and c give the key "[a]/[b]/[c]". If two columns resolve to the same
            // key, Hashtable.put keeps only the later column.
            conditions.put("[" + StringUtil.join("]/[", segments) + "]", column.getColumnName());
        }
    }

    public abstract RowHandler createRowHandler() throws CatalogException;

    /**
     * Operations other than these four get "", and requestMethodFor below does the same.
     */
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

    public void setXpathConfig(TableProperties config) {
        this.tableProperties = config;
    }

    public void setSelectorSource(ColumnSet source) {
        this.columns = source;
    }

    public void setPaginationRequest(RowReader request) {
        this.reader = request;
    }
}
