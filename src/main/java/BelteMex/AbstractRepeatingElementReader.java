package BelteMex;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This reads the rows of a repeating XML element and turns row paths that match a custom field
 * XPath into extra columns.
 */
public abstract class AbstractRepeatingElementReader implements RowHandler
{
    protected final ConnectionContext context;
    private final String elementPath;
    private final TableSettings settings;
    private final String tableName;
    private final String schemaName;
    private final String sourceName;
    private final ArrayList<ColumnSpec.Builder> columns;
    private final PropertyMap standardColumns = new PropertyMap();
    protected final String repeatXpath; // Full repeating element XPath
    private final String[] customFieldsXpaths; // Custom field XPaths to include

    protected XmlRowParser paginationHandler;
    protected int rowCount = 0;
    private String[] currentTokens;
    private Hashtable<String, String> tokenMap;

    public AbstractRepeatingElementReader(ConnectionContext ctx, TableSettings cfg, ArrayList<ColumnSpec.Builder> cols)
    {
        this.context = ctx;
        this.settings = cfg;
        // The normalized property is wrapped in slashes, so repeatXpath always starts and ends
        // with '/'.
        this.repeatXpath = "/" + ClientUtils.normalizePath(cfg.getProperty("other:repeatelementxpath")) + '/';
        this.tableName = ctx.getCatalog();
        this.schemaName = ctx.getSchema();
        this.sourceName = cfg.getTableName();
        this.columns = cols;
        // The abstract getElementPath is called from this constructor, so a subclass override runs
        // before the subclass's own fields are set.
        this.elementPath = getElementPath();
        // Each custom XPath gets a leading '/' so it can be found inside the row tokens.
        this.customFieldsXpaths = StringUtil.split(cfg.getProperty("other:customfieldsxpaths"), true, ",", true);
        for (int i = 0; i < customFieldsXpaths.length; i++)
        {
            customFieldsXpaths[i] = "/" + ClientUtils.normalizePath(customFieldsXpaths[i]);
        }
    }

    protected abstract String getElementPath();

    public void process(ParseContext ctx) throws CatalogException
    {
        // This works on a clone, so prepareResult does not change the caller's context.
        ctx = ClientUtils.cloneResult(ctx);
        ClientUtils.prepareResult(ctx.getHeaderRow(), false, false);
        ClientUtils.prepareResult(ctx.getCurrentRow(), true, true);

        ColumnList sels = buildColumns(context, columns);
        ParsedQuery qry = buildQuery(context, settings);

        // sels is built before this loop, so the standard columns added to the caller's list are
        // not part of sels for this call. Each one is marked as no standard column (IsStandardColumn
        // false), so that a query naming it asks for the custom fields.
        configurePagination(ctx, sels, qry);

        // Add standard columns
        for (String key : standardColumns.keys())
        {
            ColumnSpec.Builder col = (ColumnSpec.Builder)standardColumns.get(key);
            col.property("IsStandardColumn", PropertyValues.FALSE);
            columns.add(col);
        }
    }

    protected void configurePagination(ParseContext ctx, ColumnList sels, ParsedQuery qry) throws CatalogException
    {
        paginationHandler = new XmlRowParser(ctx);
        paginationHandler.setIncludeAttributes(false);
        paginationHandler.setIncludeText(false);
        paginationHandler.setFlatten(false);
        // Row paths use '\0' as their separator. handleRow, appendColumnValue and buildPath split
        // and join on it.
        paginationHandler.setSeparator('\0');
        paginationHandler.setMaxRows(-1);
        // Token tracking must stay on, because handleRow reads the parser's token map.
        paginationHandler.setTrackTokens(true);
        paginationHandler.setPaginationTokenPath(settings.getProperty("other:paginationtokenpath"));
        paginationHandler.setRowHandler(this);
        paginationHandler.setRepeatPath(repeatXpath);

        // Configure XPath processor
        AbstractPaginatedQuery proc = createProcessor();
        proc.setXpathConfig(settings);
        proc.setSelectorSource(sels);
        proc.setPaginationRequest(paginationHandler);
        proc.configure(context, qry.getStatement(), new RowEventSource(ctx));
    }

    protected abstract AbstractPaginatedQuery createProcessor();

    protected ParsedQuery buildQuery(ConnectionContext ctx, TableSettings cfg) throws CatalogException
    {
        QueryPreparer builder = createQueryBuilder();
        ParsedQuery qry = new ParsedQuery(SqlParser.parse("SELECT * FROM " + cfg.getTableName()), 1);
        builder.prepare(qry);

        SelectQuery sel = (SelectQuery)qry.getStatement().getQueryBody();
        // Only a WHERE that is exactly "field IN (subquery)" is rewritten. Any other condition is
        // kept as is.
        if (sel.getWhere() == null || !(sel.getWhere() instanceof InSubqueryCondition))
        {
            return qry;
        }

        // Replace "field IN (subquery)" by a comparison with the subquery's first value
        InSubqueryCondition wb = (InSubqueryCondition)sel.getWhere();
        QueryNode nsel = wb.getSubquery();
        // Only the first subquery row is used. With no rows the query is left unchanged. Otherwise
        // "id IN (SELECT x ...)" becomes id = '42' when that row's x is 42, always compared as a
        // string.
        nsel.setLimit(new LiteralExpression(new LiteralExpression(LiteralType.NUMBER, "1")));

        PropertyMap props = new PropertyMap();
        props.put("IncludeCustomFields", PropertyValues.TRUE);
        ResultRow[] data = ClientUtils.executeQuery(ctx, props, nsel.toString(), false);
        if (data.length == 0)
        {
            return qry;
        }

        String leftFld = ((FieldReference)wb.getLeftOperand()).getName();
        String rightFld = ((SelectColumnItem)nsel.getSelectItems().get(0)).getName();
        String rightVal = data[0].getValue(rightFld);

        FieldReference lfs = new ColumnReference(leftFld);
        LiteralExpression rhs = new LiteralExpression(LiteralType.STRING, rightVal);
        sel.setWhere(new ComparisonCondition(lfs, ComparisonOperator.EQUAL, rhs));
        return qry;
    }

    protected abstract QueryPreparer createQueryBuilder();

    @Override
    public void handleRow(ParseContext ctx) throws CatalogException
    {
        DataRow nrow = ctx.getCurrentRow();

        // Every row is counted, including rows that yield no custom columns.
        rowCount++;

        tokenMap = paginationHandler.getTokenMap();
        currentTokens = StringUtil.toStringArray(nrow.getPaths());

        for (String field : currentTokens)
        {
            // Only paths ending in elementPath are used, and only if their token contains one of the
            // custom field XPaths.
            if (!StringUtil.endsWith(field, elementPath, true))
            {
                continue;
            }

            String tkn = tokenMap.get(field);

            if (!containsAny(tkn, customFieldsXpaths))
            {
                continue;
            }

            // The last '\0' segment is dropped and the trailing separator kept, so "a\0b\0c"
            // becomes "a\0b\0".
            String[] comps = StringUtil.splitAt(field, '\0');
            String sel = StringUtil.join("\0", comps, 0, comps.length - 1) + '\0';

            ColumnSpec.Builder col = new ColumnSpec.Builder();
            col.catalog(tableName).schema(schemaName).table(sourceName);
            appendRecordColumn(nrow, sel, col);
        }
    }

    protected abstract void appendRecordColumn(DataRow nrow, String sel, ColumnSpec.Builder col) throws CatalogException;

    protected abstract boolean matchesPath(int i, String str) throws CatalogException;

    /**
     * Matching ignores case. Any unknown name maps to VARCHAR.
     */
    protected int mapDataType(String str)
    {
        switch (StringUtil.toUpperCase(str))
        {
            case "BOOLEANVALUE": return Types.BOOLEAN;
            case "DATEVALUE": return Types.TIMESTAMP;
            case "BIGDECIMALVALUE": return Types.DECIMAL;
            case "INTVALUE": return Types.INTEGER;
            case "PERCENTVALUE": return Types.DOUBLE;
            default: return Types.VARCHAR;
        }
    }

    protected void appendColumnValue(ColumnSpec.Builder col, int ord, String tag, String pre, Object val)
    {
        StringBuilder token = new StringBuilder(pre);
        StringBuilder path = new StringBuilder(tag);
        int idx = path.length();
        // tag must not be empty. One trailing '\0' is removed so the appended segments keep single
        // separators.
        if (path.charAt(idx - 1) == '\0')
        {
            path.setLength(idx - 1);
        }

        if (val != null)
        {
            // A String[] adds one segment per element. Any other value must be a String.
            if (val instanceof String[])
            {
                for (String val2 : (String[])val)
                {
                    token.append(StringUtil.escapeSegment(val2));
                    path.append('\0').append(val2);
                }
            }
            else
            {
                token.append(StringUtil.escapeSegment((String)val));
                path.append('\0').append(val);
            }
        }

        String xpath = token.toString();
        String sel = getToken(path.toString());
        // A column is added only when the token map has an entry for the built path.
        if (sel == null)
        {
            // Skip if no token is set
            return;
        }

        ColumnSpec.Builder col2 = ((ColumnSpec.Builder)col.clone()).column(xpath)
            .property("other:selectxpath", sel); //$NON-NLS-1$

        // An ord of -1 keeps whatever type the cloned column already has.
        if (ord != -1)
        {
            col2.type(ColumnFactory.typeName(ord));
        }

        addColumn(col2);
    }

    protected void addColumn(ColumnSpec.Builder col)
    {
        // Columns are keyed by name, so a later column with the same name replaces the earlier
        // one.
        standardColumns.put(col.columnName, col);
    }

    protected String buildPath(int lidx, String tag, DataRow nrow) throws CatalogException
    {
        String[] tbl = StringUtil.splitPath(tag, true, '\0', true, true);
        StringBuilder sb = new StringBuilder();
        // This skips the first lidx segments, blank segments and the last segment. The row's value
        // for the whole tag is appended in place of the last segment.
        for (int i = lidx; i < tbl.length - 1; i++)
        {
            String str = tbl[i];
            if (StringUtil.isBlank(str))
            {
                continue;
            }
            sb.append(StringUtil.escapeSegment(str));
        }
        sb.append(nrow.getValue(tag));
        return sb.toString();
    }

    public Hashtable<String, String> getTokens()
    {
        return tokenMap;
    }

    /**
     * tokenMap stays null until the first handleRow, so calling this earlier throws
     * NullPointerException.
     */
    public String getToken(String key)
    {
        return tokenMap.get(key);
    }

    // -------------------------------------------------------------------------------------------
    // Assigning the data type and label to each column of the recordset
    // -------------------------------------------------------------------------------------------
    private static ColumnList buildColumns(ConnectionContext ctx, ArrayList<ColumnSpec.Builder> cols) throws CatalogException
    {
        String tbl = ctx.getCatalog();
        String src = ctx.getSchema();
        ColumnList sels = new NodeList();
        for (int i = 0; i < cols.size(); i++)
        {
            // Ordinals are list positions counted from 0.
            sels.add(buildColumn(i, tbl, src, cols.get(i)));
        }
        return sels;
    }

    // -------------------------------------------------------------------------------------------
    // Creating the xpath attributes for the XPath Connector
    // -------------------------------------------------------------------------------------------
    private static SelectColumn buildColumn(int i, String t, String s, ColumnSpec.Builder c) throws CatalogException
    {
        return ColumnFactory.create(t, s, c.tableName,
                c.columnName, StringUtil.toText(c.dataType), i, c.length,
                c.precision, c.scale, null,
                c.label, null,
                c.description, false, null, false,
                false, c.readOnly, c.attributes);
    }

    /**
     * This returns false when prefixes is empty.
     */
    private static boolean containsAny(String tkn, String[] prefixes)
    {
        for (String pre : prefixes)
        {
            if (StringUtil.containsText(tkn, pre, true))
            {
                return true;
            }
        }
        return false;
    }
}
