package BelteMex;

public class CustomFieldQuery extends ODataQueryBuilder
{
    public CustomFieldQuery(final ConnectionContext entityInfo, final DataSession session, final PushdownSource select, final TableMetadata schemaName, final PushdownOptions schemaService) {
        super(entityInfo, session, select, schemaName, schemaService);
        // Time precision is fixed at seconds for every query this builder makes.
        this.timePrecision = TimePrecision.SECOND;
    }
    
    @Override
    protected void addBodyParam(final FilterParameter expr, final String attr) throws CatalogException {
        final ColumnMetadata metaInfo = expr.getMetadata();
        final String customFieldBasePath = metaInfo.get("other:customfieldbasepath");
        // Custom fields also send their field id, data type and a customField=true marker under
        // the base path, ahead of the default body parameter.
        if (!StringUtil.isNullOrEmpty(customFieldBasePath)) {
            this.bodyBuilder.put(customFieldBasePath + "/fieldId", metaInfo.get("other:customfieldfieldid"), ValueType.TEXT);
            this.bodyBuilder.put(customFieldBasePath + "/fieldDataType", metaInfo.get("other:customfieldfieldtype"), ValueType.TEXT);
            this.bodyBuilder.put(customFieldBasePath + "/customField", "true", ValueType.BOOLEAN);
        }
        super.addBodyParam(expr, attr);
    }
    
    @Override
    protected String operatorSql(final ComparisonOperator type) {
        if (type == ComparisonOperator.BIGGER_EQUAL) {
            return "ge";
        }
        if (type == ComparisonOperator.SMALLER_EQUAL) {
            return "le";
        }
        // Any operator other than >= and <= is rendered as eq.
        return "eq";
    }
    
    @Override
    protected void onBeforeBuild() throws CatalogException {
        final String realm = SessionProperties.getProperty(this.session, "Realm");
        // Realm, user and password adapter come from session properties and are appended on every
        // call without a duplicate check.
        this.queryParams.add(new NameValuePair(this.realmKey, realm));
        final String user = SessionProperties.getProperty(this.session, "User");
        final String adapter = SessionProperties.getProperty(this.session, "PasswordAdapter");
        this.queryParams.add(new NameValuePair("user", user));
        this.queryParams.add(new NameValuePair("passwordAdapter", adapter));
        boolean exist = false;
        // ProjectId is added to the URI only when it is not already there, and the name check
        // ignores case.
        for (final NameValuePair param : this.uriParams) {
            if (StringUtil.equalsIgnoreCase("ProjectId", param.name)) {
                exist = true;
            }
        }
        if (!exist) {
            final String projectId = SessionProperties.getProperty(this.session, "ProjectId");
            this.uriParams.add(new NameValuePair("ProjectId", projectId));
        }
        if (StringUtil.equalsIgnoreCase(this.entityName, "TaskCommentAttachments")) {
            this.queryParams.add(new NameValuePair("includeAttachment", "true"));
        }
    }
}
