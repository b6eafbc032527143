/*
 * Reads a repeating XML element through a paginated XPath query and turns record paths that match
 * a custom field XPath into extra column definitions. The constructor reads the repeat XPath and
 * the custom-field XPaths from the table settings and normalizes them. process() builds the select
 * columns and the query. It wires an XmlRowParser that has this object as its row handler, then
 * copies whatever standardColumns holds into the caller's column list. For each parsed row,
 * handleRow() refreshes the shared token map and path list, then hands each qualifying path to the
 * subclass's appendRecordColumn. Subclasses name columns through appendColumnValue and buildPath,
 * which read that token map and store results with addColumn.
 */
package BelteMex;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

public abstract class AbstractRepeatingElementReader implements RowHandler
{
    /**
     * Supplies the catalog and schema, is passed to the pagination processor, and runs the
     * IN-subquery in buildQuery.
     */
    protected final ConnectionContext context;
    private final String elementPath;
    private final TableSettings settings;
    private final String catalogName;
    private final String schemaName;
    private final String tableName;
    /**
     * This is the caller's list, not a copy: process() appends the collected columns to it.
     */
    private final ArrayList<ColumnSpec.Builder> columns;
    /**
     * Filled by addColumn, keyed by column name, and only drained into columns at the end of
     * process().
     */
    private final PropertyMap standardColumns = new PropertyMap();
    protected final String repeatXpath; // Full repeating element XPath
    private final String[] customFieldsXpaths; // Custom field XPaths to include

    /**
     * Created in configurePagination. handleRow reads its token map, so rows can only be handled
     * after process() has run.
     */
    protected XmlRowParser paginationHandler;
    /**
     * Counts every row passed to handleRow on this instance. process() does not reset it.
     */
    protected int rowCount = 0;
    /**
     * Replaced on every handleRow call with the current row's paths.
     */
    private String[] currentTokens;
    /**
     * Set from the parser on every row. getToken and getTokens read it, so they are only usable
     * after the first row has been handled.
     */
    private Hashtable<String, String> tokenMap;

    public AbstractRepeatingElementReader(ConnectionContext ctx, TableSettings cfg, ArrayList<ColumnSpec.Builder> cols)
    {
        this.context = ctx;
        this.settings = cfg;
        // The normalized path is wrapped in slashes. If normalizePath returns "items/item",
        // repeatXpath becomes "/items/item/".
        this.repeatXpath = "/" + ClientUtils.normalizePath(cfg.getProperty("other:repeatelementxpath")) + '/';
        this.catalogName = ctx.getCatalog();
        this.schemaName = ctx.getSchema();
        this.tableName = cfg.getTableName();
        this.columns = cols;
        // getElementPath is called from this constructor, before any subclass constructor body
        // runs, so an override must not depend on subclass fields.
        this.elementPath = getElementPath();
        this.customFieldsXpaths = StringUtil.split(cfg.getProperty("other:customfieldsxpaths"), true, ",", true);
        for (int i = 0; i < customFieldsXpaths.length; i++)
        {
            // Each custom XPath gets a leading slash after normalizing, which is the form
            // containsAny searches for in tokens.
            customFieldsXpaths[i] = "/" + ClientUtils.normalizePath(customFieldsXpaths[i]);
        }
    }

    protected abstract String getElementPath();

    public void process(ParseContext ctx) throws CatalogException
    {
        // The header and row preparation below, and the parser, all work on the copy returned by
        // cloneResult.
        ctx = ClientUtils.cloneResult(ctx);
        ClientUtils.prepareResult(ctx.getHeaderRow(), false, false);
        ClientUtils.prepareResult(ctx.getCurrentRow(), true, true);

        // Built from the caller's columns as they stand now, before anything collected here is
        // appended to that list.
        ColumnList selectColumns = buildColumns(context, columns);
        ParsedQuery query = buildQuery(context, settings);

        // selectColumns is built before this loop, so the standard columns added to the caller's
        // list are not part of selectColumns for this call. Each one is marked as no standard column (IsStandardColumn
        // false), so that a query naming it asks for the custom fields.
        configurePagination(ctx, selectColumns, query);

        // Add standard columns
        for (String key : standardColumns.keys())
        {
            ColumnSpec.Builder col = (ColumnSpec.Builder)standardColumns.get(key);
            col.property("IsStandardColumn", PropertyValues.FALSE);
            columns.add(col);
        }
    }

    protected void configurePagination(ParseContext ctx, ColumnList selectColumns, ParsedQuery query) throws CatalogException
    {
        paginationHandler = new XmlRowParser(ctx);
        paginationHandler.setIncludeAttributes(false);
        paginationHandler.setIncludeText(false);
        paginationHandler.setFlatten(false);
        // The '\0' separator is the one handleRow and appendColumnValue split and join paths on,
        // so these settings must stay in step.
        paginationHandler.setSeparator('\0');
        paginationHandler.setMaxRows(-1);
        paginationHandler.setTrackTokens(true);
        paginationHandler.setPaginationTokenPath(settings.getProperty("other:paginationtokenpath"));
        // The parser calls handleRow on this object for each row it produces.
        paginationHandler.setRowHandler(this);
        paginationHandler.setRepeatPath(repeatXpath);

        // Configure XPath processor
        AbstractPaginatedQuery proc = createProcessor();
        proc.setXpathConfig(settings);
        proc.setSelectorSource(selectColumns);
        proc.setReader(paginationHandler);
        proc.configure(context, query.getStatement(), new RowEventSource(ctx));
    }

    protected abstract AbstractPaginatedQuery createProcessor();

    /**
     * Builds "SELECT * FROM <table>" and lets the subclass's QueryPreparer adjust it. If the
     * top-level WHERE is a single IN-subquery, the subquery is run for one row and the condition
     * is replaced by an equality. For example, "Id IN (SELECT RecId FROM T)" with a first row
     * RecId = 42 becomes "Id = '42'". An IN nested inside AND or OR is not top-level, so it is
     * left unchanged.
     */
    protected ParsedQuery buildQuery(ConnectionContext ctx, TableSettings cfg) throws CatalogException
    {
        QueryPreparer builder = createQueryBuilder();
        ParsedQuery query = new ParsedQuery(SqlParser.parse("SELECT * FROM " + cfg.getTableName()), 1);
        builder.prepare(query);

        SelectQuery select = (SelectQuery)query.getStatement().getQueryBody();
        if (select.getWhere() == null || !(select.getWhere() instanceof InSubqueryCondition))
        {
            return query;
        }

        // Replace "field IN (subquery)" by a comparison with the subquery's first value
        InSubqueryCondition inCondition = (InSubqueryCondition)select.getWhere();
        QueryNode subquery = inCondition.getSubquery();
        // Only the first value is used, so the subquery is capped at one row.
        subquery.setLimit(new LiteralExpression(new LiteralExpression(LiteralType.NUMBER, "1")));

        PropertyMap props = new PropertyMap();
        props.put("IncludeCustomFields", PropertyValues.TRUE);
        ResultRow[] rows = ClientUtils.executeQuery(ctx, props, subquery.toString(), false);
        // An empty subquery result leaves the IN condition in place.
        if (rows.length == 0)
        {
            return query;
        }

        String leftFld = ((FieldReference)inCondition.getLeftOperand()).getName();
        // The value is read from the returned row under the name of the subquery's first select
        // item.
        String rightFld = ((SelectColumnItem)subquery.getSelectItems().get(0)).getName();
        String rightVal = rows[0].getValue(rightFld);

        FieldReference leftField = new ColumnReference(leftFld);
        // The value is always compared as a string literal, even when it looks numeric.
        LiteralExpression rhs = new LiteralExpression(LiteralType.STRING, rightVal);
        select.setWhere(new ComparisonCondition(leftField, ComparisonOperator.EQUAL, rhs));
        return query;
    }

    protected abstract QueryPreparer createQueryBuilder();

    @Override
    public void handleRow(ParseContext ctx) throws CatalogException
    {
        DataRow row = ctx.getCurrentRow();

        rowCount++;

        // Refreshed before the loop so that getToken calls made from appendRecordColumn see this
        // row's tokens.
        tokenMap = paginationHandler.getTokenMap();
        currentTokens = StringUtil.toStringArray(row.getPaths());

        for (String field : currentTokens)
        {
            // Only paths ending in elementPath are used, and only if their token contains one of the
            // custom field XPaths.
            if (!StringUtil.endsWith(field, elementPath, true))
            {
                continue;
            }

            String token = tokenMap.get(field);

            if (!containsAny(token, customFieldsXpaths))
            {
                continue;
            }

            String[] segments = StringUtil.splitAt(field, '\0');
            // Drops the last segment but keeps a trailing separator. "a\0b\0c" splits into [a, b,
            // c] and gives "a\0b\0".
            String basePath = StringUtil.join("\0", segments, 0, segments.length - 1) + '\0';

            ColumnSpec.Builder col = new ColumnSpec.Builder();
            // Each matching path starts from a fresh builder that carries only catalog, schema and
            // table. appendRecordColumn fills in the rest.
            col.catalog(catalogName).schema(schemaName).table(tableName);
            appendRecordColumn(row, basePath, col);
        }
    }

    protected abstract void appendRecordColumn(DataRow row, String basePath, ColumnSpec.Builder column) throws CatalogException;

    protected abstract boolean matchesPath(int typeCode, String dataType) throws CatalogException;

    protected int mapDataType(String typeName)
    {
        // The name is upper-cased first, so "intValue" and "INTVALUE" both give INTEGER. Any
        // unlisted name, such as "textValue", gives VARCHAR.
        switch (StringUtil.toUpperCase(typeName))
        {
            case "BOOLEANVALUE": return Types.BOOLEAN;
            case "DATEVALUE": return Types.TIMESTAMP;
            case "BIGDECIMALVALUE": return Types.DECIMAL;
            case "INTVALUE": return Types.INTEGER;
            case "PERCENTVALUE": return Types.DOUBLE;
            default: return Types.VARCHAR;
        }
    }

    /**
     * Builds a column name and a full path from basePath plus the value segments, then looks up
     * the path's token. Example: basePath "a\0b\0", prefix "Rec_" and value "c" give the path
     * "a\0b\0c" and the name "Rec_" followed by the escaped "c". A String[] value adds one segment
     * per element. A null value looks up basePath itself, minus the trailing '\0'.
     */
    protected void appendColumnValue(ColumnSpec.Builder col, int dataType, String basePath, String namePrefix, Object value)
    {
        StringBuilder name = new StringBuilder(namePrefix);
        StringBuilder path = new StringBuilder(basePath);
        int length = path.length();
        // basePath must not be empty. One trailing '\0' is removed so the appended segments keep single
        // separators.
        if (path.charAt(length - 1) == '\0')
        {
            path.setLength(length - 1);
        }

        if (value != null)
        {
            if (value instanceof String[])
            {
                for (String segment : (String[])value)
                {
                    name.append(StringUtil.escapeSegment(segment));
                    path.append('\0').append(segment);
                }
            }
            else
            {
                name.append(StringUtil.escapeSegment((String)value));
                path.append('\0').append(value);
            }
        }

        String columnName = name.toString();
        String selectXpath = getToken(path.toString());
        if (selectXpath == null)
        {
            // Skip if no token is set
            return;
        }

        // The template is cloned so the same col can produce several columns without being
        // changed.
        ColumnSpec.Builder newColumn = ((ColumnSpec.Builder)col.clone()).column(columnName)
            .property("other:selectxpath", selectXpath); //$NON-NLS-1$

        // A dataType of -1 keeps whatever type the cloned column already has.
        if (dataType != -1)
        {
            newColumn.type(ColumnFactory.typeName(dataType));
        }

        addColumn(newColumn);
    }

    protected void addColumn(ColumnSpec.Builder col)
    {
        // Columns are only staged here. process() moves them into the caller's list.
        standardColumns.put(col.columnName, col);
    }

    /**
     * Example: path "x\0y\0z" with startIndex 0 gives escaped "x" plus escaped "y" plus the row's
     * value stored under the full path. A startIndex at or past the last segment leaves only the
     * row value.
     */
    protected String buildPath(int startIndex, String path, DataRow row) throws CatalogException
    {
        String[] segments = StringUtil.splitPath(path, true, '\0', true, true);
        StringBuilder sb = new StringBuilder();
        // This skips the first startIndex segments, blank segments and the last segment. The row's
        // value for the whole path is appended in place of the last segment.
        for (int i = startIndex; i < segments.length - 1; i++)
        {
            String segment = segments[i];
            if (StringUtil.isBlank(segment))
            {
                continue;
            }
            sb.append(StringUtil.escapeSegment(segment));
        }
        sb.append(row.getValue(path));
        return sb.toString();
    }

    public Hashtable<String, String> getTokens()
    {
        return tokenMap;
    }

    public String getToken(String key)
    {
        return tokenMap.get(key);
    }

    // -------------------------------------------------------------------------------------------
    // Assigning the data type and label to each column of the recordset
    // -------------------------------------------------------------------------------------------
    private static ColumnList buildColumns(ConnectionContext ctx, ArrayList<ColumnSpec.Builder> cols) throws CatalogException
    {
        String catalog = ctx.getCatalog();
        String schema = ctx.getSchema();
        ColumnList selectColumns = new NodeList();
        for (int i = 0; i < cols.size(); i++)
        {
            // The ordinal is the builder's position in the caller's list.
            selectColumns.add(buildColumn(i, catalog, schema, cols.get(i)));
        }
        return selectColumns;
    }

    // -------------------------------------------------------------------------------------------
    // Creating the xpath attributes for the XPath Connector
    // -------------------------------------------------------------------------------------------
    private static SelectColumn buildColumn(int ordinal, String catalog, String schema, ColumnSpec.Builder column) throws CatalogException
    {
        return ColumnFactory.create(catalog, schema, column.tableName,
                column.columnName, StringUtil.toText(column.dataType), ordinal, column.length,
                column.precision, column.scale, null,
                column.label, null,
                column.description, false, null, false,
                false, column.readOnly, column.attributes);
    }

    /**
     * Returns true at the first prefix found inside the token. An empty prefix array gives false,
     * so then no path qualifies in handleRow.
     */
    private static boolean containsAny(String token, String[] prefixes)
    {
        for (String prefix : prefixes)
        {
            if (StringUtil.containsText(token, prefix, true))
            {
                return true;
            }
        }
        return false;
    }
}
