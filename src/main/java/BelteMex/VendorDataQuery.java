/*
 * Builds OData-style requests for vendor entities. The constructor picks the last-update column
 * for the entity, and appendFilter records which bounds the query places on that column.
 * buildQuery then adds the missing bound before the base build runs. prepare adds JSON body flags
 * and an optional page-size limit after the base preparation, and onBeforeBuild adds the realm
 * parameter.
 */
package BelteMex;

/**
 * <p>
 * Query builder for the vendor data entities. When a query filters the last
 * update date on only one side (greater equal or less equal), the other side
 * is added with the latest or the earliest (0) date.
 * <p>
 */
public class VendorDataQuery extends ODataQueryBuilder {

    /**
     * Entities that get the last-update handling and the body flags; the constructor matches them
     * ignoring case, while addBodyFlags matches them exactly.
     */
    private static final String[] ENTITY_NAMES = new String[]{
        "Vendors", "Qualifications", "Questionnaires", "BankInfos","CompanyCodes"
    };

    private String lastUpdateColumn = null;
	private boolean hasGreaterEqual = false;
	private boolean hasSmallerEqual = false;
    
    public VendorDataQuery(SourceConnection context,
            ConnectionSession session,
            SqlQuery query,
            QueryTable queryInfo,
            QueryFilter pushOptions) {
        super(context, session, query, queryInfo, pushOptions);
        // Dates are formatted to the millisecond.
        timePrecision = ODataQueryBuilder.TimePrecision.MILLISECOND;
        
        if (TextUtil.contains(ENTITY_NAMES, entityName, true)) {
            // Vendors uses LastUpdateDate and the other listed entities use VendorLastUpdateDate;
            // for unlisted entities the column stays null and buildQuery adds no bound.
            lastUpdateColumn = TextUtil.equalsIgnoreCase("Vendors", entityName) ? "LastUpdateDate" : "VendorLastUpdateDate";
        }
    }
    
    @Override
    public void prepare()
            throws CatalogException {
        super.prepare();
        addBodyFlags();
    }

    @Override
     protected String operatorSql(ComparisonOperator operator) {
         // Only ge and le are mapped; any other operator is sent as eq.
         if (operator == ComparisonOperator.BIGGER_EQUAL) {
             return "ge"; 
         }
         else if (operator == ComparisonOperator.SMALLER_EQUAL) {
             return "le"; 
         }
         return "eq";
     }

     @Override
     protected void onBeforeBuild() throws CatalogException {
         String realm = MetadataUtil.getSetting(session, "Realm");
         // The realm is read from the session settings on every build and added as a query
         // parameter.
         queryParams.add(new NameValuePair(realmKey, realm));
     }
     
	@Override
	protected void appendFilter(FilterParameter param) {
		// Flags are recorded only for filters on the last-update column, matched ignoring case;
		// every filter is still passed on to the base class.
		if (lastUpdateColumn != null && TextUtil.equalsIgnoreCase(lastUpdateColumn, param.getColumn().getName())) {
			ComparisonOperator operator = param.getOperator();
			if (operator == ComparisonOperator.BIGGER_EQUAL) {
				hasGreaterEqual = true;
			} else if (operator == ComparisonOperator.SMALLER_EQUAL) {
				hasSmallerEqual = true;
			}
		}
		
		super.appendFilter(param);
	}
	
	@Override
	protected void buildQuery() throws CatalogException {
		if (lastUpdateColumn != null) {
        	String dateFormat = DateFormatUtil.getDateFormat(baseUri);
        	ColumnMetadata column = MetadataUtil.findColumn(lastUpdateColumn, tableInfo);
        	
        	// For example, a filter LastUpdateDate ge d alone gets an extra LastUpdateDate le
        	// condition with the maximum date, and le alone gets ge the epoch start (millisecond
        	// 0). When both bounds or neither are set, nothing is added.
        	if (hasGreaterEqual && (!hasSmallerEqual)) {
        		String maxValue = DateTimeValue.max().format(dateFormat);
        		// The separator goes onto the current builder first so that the extra condition is
        		// joined to the existing filter.
        		builderStack.peek().append(andSeparator);
        		// This call passes back through appendFilter and sets the missing flag as well.
        		appendFilter(new FilterParameter(column.getName(), maxValue, ComparisonOperator.SMALLER_EQUAL, column));
        	} else if ((!hasGreaterEqual) && hasSmallerEqual) {
        		String minValue = DateTimeValue.fromMillis(0L, false).format(dateFormat);
        		builderStack.peek().append(andSeparator);
        		appendFilter(new FilterParameter(column.getName(), minValue, ComparisonOperator.BIGGER_EQUAL, column));
        	}
        }
        
        // The added bound is in place before the base build runs.
        super.buildQuery();
	}
	
    private void addBodyFlags() throws CatalogException {
        // Body flags are set only for exact entity names; the pagination limit below applies to
        // every entity.
        if (TextUtil.containsExact(ENTITY_NAMES, entityName)) {
            bodyBuilder.setValue("/json/withGenericCustomFields", TextUtil
                    .fromBoolean(hasCustomFieldColumns()), JsonValueType.BOOLEAN);

            bodyBuilder.setValue("/json/withQuestionnaire", TextUtil.fromBoolean(TextUtil.equalsIgnoreCase(
                    entityName, "Questionnaires")), JsonValueType.BOOLEAN);

            bodyBuilder.setValue("/json/withBankDetail", TextUtil.fromBoolean(TextUtil.containsExact(
                    new String[]{"Vendors", "BankInfos"}, entityName)),
                    JsonValueType.BOOLEAN);

            bodyBuilder.setValue("/json/withTaxDetail", TextUtil.fromBoolean(TextUtil.equalsIgnoreCase(
                    "Vendors", entityName)), JsonValueType.BOOLEAN);

            bodyBuilder.setValue("/json/withCompanyCodeDetail", TextUtil
                            .fromBoolean(TextUtil.containsExact(new String[]{"Vendors",
                                                "CompanyCodes"}, entityName)),
                    JsonValueType.BOOLEAN);

            bodyBuilder.setValue("/json/outputFormat", "JSON", JsonValueType.STRING);

            // This check uses the table name, not entityName.
            if (TextUtil.equalsIgnoreCase(tableInfo.getName(), "Qualifications")) {
                bodyBuilder.setValue("/json/withDisqualifications", "true", JsonValueType.BOOLEAN);
            }
        }

        // The page size goes into the body only when the pagination limit type is BODY, ignoring
        // case, and a JSON path is configured.
        boolean bodyParam = TextUtil.equalsIgnoreCase("BODY", tableInfo.getProperty("other:paginationparamlimittype"));
        String path = tableInfo.getProperty("other:paginationparamlimitpath");

        if (bodyParam && !TextUtil.isNullOrEmpty(path)) {
            bodyBuilder.setValue(path, TextUtil.fromNumber(getPageSize()),
                    JsonValueType.NUMBER);
        }
    }

    private boolean hasCustomFieldColumns() throws CatalogException {
    	boolean result = false;
        // Custom fields are requested only when IncludeCustomFields is on (default true) and the
        // entity supports them. In that case, a wildcard select or any column whose
        // IsStandardColumn attribute reads false makes the result true, and the loop stops at the
        // first such column.
        if (TextUtil.toBoolean(session.getProperty("IncludeCustomFields"), true) && TextUtil.contains(CustomFieldEntities.NAMES, entityName, true)) {
        	
	        for (Object item : query.getColumns()) {
	            SelectColumn column = (SelectColumn) item;
	            if (column instanceof WildcardColumn) {
	                result = true;
	                break;
	            }
	            ColumnMetadata field = MetadataUtil.findColumn(column.getColumnName(), tableInfo);
	            if (!TextUtil.toBooleanStrict(field.getAttribute("IsStandardColumn"), true)) {
	                result = true;
	                break;
	            }
	        }
        }

        return result;
    }
}
