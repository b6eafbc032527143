/*
 * Builds OData requests that carry session identity, scope them to a project and describe custom
 * fields. Before the build, onBeforeBuild adds realm, user and password-adapter query parameters,
 * and it adds a ProjectId URI parameter when the caller supplied none. addBodyParam writes
 * custom-field descriptors from the column metadata before the base class adds the value.
 * Comparison operators map to OData tokens, and times use second precision.
 */
package BelteMex;

public class CustomFieldQuery extends ODataQueryBuilder
{
    public CustomFieldQuery(final ConnectionContext context, final DataSession session, final PushdownSource source, final TableMetadata queryInfo, final PushdownOptions pushOptions) {
        super(context, session, source, queryInfo, pushOptions);
        // Overrides the base builder's time precision for every query built by this class.
        this.timePrecision = TimePrecision.SECOND;
    }
    
    @Override
    protected void addBodyParam(final FilterParameter param, final String parameterName) throws CatalogException {
        final ColumnMetadata column = param.getMetadata();
        final String customFieldBasePath = column.get("other:customfieldbasepath");
        // The three descriptor entries are written only when the column has a non-empty base path.
        // For example, base path "a/b" yields "a/b/fieldId", "a/b/fieldDataType" and
        // "a/b/customField" set to true.
        if (!StringUtil.isNullOrEmpty(customFieldBasePath)) {
            this.bodyBuilder.put(customFieldBasePath + "/fieldId", column.get("other:customfieldfieldid"), ValueType.TEXT);
            this.bodyBuilder.put(customFieldBasePath + "/fieldDataType", column.get("other:customfieldfieldtype"), ValueType.TEXT);
            this.bodyBuilder.put(customFieldBasePath + "/customField", "true", ValueType.BOOLEAN);
        }
        // The regular body entry is added in every case, after any custom-field descriptors.
        super.addBodyParam(param, parameterName);
    }
    
    @Override
    protected String operatorSql(final ComparisonOperator operator) {
        // Only BIGGER_EQUAL and SMALLER_EQUAL get their own token; every other operator yields
        // "eq".
        if (operator == ComparisonOperator.BIGGER_EQUAL) {
            return "ge";
        }
        if (operator == ComparisonOperator.SMALLER_EQUAL) {
            return "le";
        }
        return "eq";
    }
    
    @Override
    protected void onBeforeBuild() throws CatalogException {
        final String realm = SessionProperties.getProperty(this.session, "Realm");
        // The parameter name comes from the realmKey field, while the value comes from the
        // session's "Realm" property.
        this.queryParams.add(new NameValuePair(this.realmKey, realm));
        final String user = SessionProperties.getProperty(this.session, "User");
        final String adapter = SessionProperties.getProperty(this.session, "PasswordAdapter");
        this.queryParams.add(new NameValuePair("user", user));
        this.queryParams.add(new NameValuePair("passwordAdapter", adapter));
        boolean hasProjectId = false;
        // The name match ignores case, so "projectid" supplied by the caller also blocks the
        // session default.
        for (final NameValuePair param : this.uriParams) {
            if (StringUtil.equalsIgnoreCase("ProjectId", param.name)) {
                hasProjectId = true;
            }
        }
        if (!hasProjectId) {
            // The session's ProjectId is used only as a fallback when no ProjectId URI parameter
            // is present.
            final String projectId = SessionProperties.getProperty(this.session, "ProjectId");
            this.uriParams.add(new NameValuePair("ProjectId", projectId));
        }
        // Case-insensitive match on the entity name; only this entity gets includeAttachment=true.
        if (StringUtil.equalsIgnoreCase(this.entityName, "TaskCommentAttachments")) {
            this.queryParams.add(new NameValuePair("includeAttachment", "true"));
        }
    }
}
