/*
 * Pushes query parts into an ODataQueryBuilder that the subclass creates. visitStart loads the
 * target table's definition and creates the builder. visitFilter, visitCondition and resolve
 * decide which comparisons are bound to parameters and collect them in resolvedFilters. visitEnd
 * moves bound conditions into the builder as path parameters or filters, drops them from the
 * remaining conditions and merges the builder's clauses back. pagingApplies uses the loaded
 * definition to decide whether a row limit fits one page. Queries with joins skip all of this and
 * report no support.
 */
package BelteMex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class PaginationVisitor extends PushdownVisitor {
    /**
     * Null until a load in visitStart succeeds; pagingApplies returns false while it is null.
     */
    protected TableDefinition definition;
    /**
     * Last GroupByClause accepted by visitFilter. If resolved filters remain at the end, it causes
     * an empty grouping clause to be added.
     */
    private GroupByClause groupFilter;
    /**
     * Maps table name plus column name to a ParameterBinding; filled by register and read first by
     * resolve.
     */
    protected final PropertyMap registry = new PropertyMap();
    /**
     * Comparisons whose column resolved to a binding; removeParamConditions only routes conditions
     * found here.
     */
    private final ArrayList<ComparisonCondition> resolvedFilters = new ArrayList<>();

    @Override
    protected PlanNode visitRoot(QueryNode node) {
        // With joins, each join is recorded as a Join clause and a result with no support is
        // returned at once, so nothing is pushed down.
        if (node.hasJoins()) {
            for (JoinClause join : node.getJoins()) {
                addClause(join, ClauseKind.Join);
            }
            PushdownResult result = new PushdownResult(SupportLevel.None);
            result.setClauses(this.clauses);
            return result;
        }
        return super.visitRoot(node);
    }

    @Override
    protected boolean visitFilter(QueryElement element, ElementContext context) {
        // Other builders keep the base behaviour; for OData, the builder alone decides whether an
        // element is accepted.
        if (!(this.builder instanceof ODataQueryBuilder)) {
            return super.visitFilter(element, context);
        }
        if (!this.builder.supports(element)) {
            return false;
        }
        if (element instanceof GroupByClause) {
            this.groupFilter = (GroupByClause) element;
        }
        return true;
    }

    @Override
    protected ResultNode visitStart(PlanContext context, SqlStatement statement) {
        try {
            QualifiedName name = statement.getTarget().getQualifiedName();
            // A catalog or schema absent from the statement's name falls back to the source's own.
            String catalog = TextUtil.coalesce(name.getCatalog(), this.source.getCatalog());
            String schema = TextUtil.coalesce(name.getSchema(), this.source.getSchema());
            this.definition = DefinitionLoader.load(this.source, catalog, schema, name.getTable(), true, true);
        } catch (Exception e) {
            // A load failure is reported but not rethrown, and the builder is still created.
            ErrorReporter.report(this.source, e);
        }
        return createNode();
    }

    @Override
    protected boolean pagingApplies(Expression expression) {
        try {
            if (this.definition == null) {
                return false;
            }
            // Read with -1 as the fallback; any limit of zero or less disables paging. Example:
            // with limit 50 and a page size of 100 paging applies, but with 200 it does not.
            int limit = expression.getValue().toInt(-1);
            if (limit <= 0) {
                return false;
            }
            if (!TextUtil.matches(PaginationTypes.SUPPORTED, this.definition.getProperty("other:paginationtype"))) {
                return false;
            }
            if (hasRepeatingElement()) {
                return false;
            }
            return limit <= ClientUtils.getPageSize(this.source, this.definition);
        } catch (Exception e) {
            // A failure during the checks disables paging, and only the first error is kept.
            recordError(e);
            return false;
        }
    }

    /**
     * Returns true, which blocks paging, when the definition lacks a select endpoint or a repeat
     * path. Otherwise it looks for a definition with the same endpoint and a shorter, non-empty
     * repeat path. Example: this path /a/b/c (length 6) against another with /a/b (length 4) gives
     * true. Lengths are compared after normalization, and the current definition has an equal
     * length, so it never matches itself.
     */
    private boolean hasRepeatingElement() throws Exception {
        String endpoint = firstValue(this.definition, "other:selectendpoint");
        if (TextUtil.isEmpty(endpoint)) {
            return true;
        }
        String repeatPath = firstValue(this.definition, "other:repeatelementxpath");
        if (TextUtil.isEmpty(repeatPath)) {
            return true;
        }
        int repeatPathLength = repeatPath.length();
        DefinitionList definitions = this.source.findDefinitions(null, null, null, true);
        for (int i = 0; i < definitions.size(); i++) {
            TableDefinition candidate = definitions.get(i);
            if (TextUtil.same(endpoint, firstValue(candidate, "other:selectendpoint"))) {
                String candidateRepeatPath = firstValue(candidate, "other:repeatelementxpath");
                if (!TextUtil.isEmpty(candidateRepeatPath) && repeatPathLength > candidateRepeatPath.length()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the first comma-separated entry of the property and normalizes it as a path; an empty
     * or absent property gives null.
     */
    private static String firstValue(TableDefinition tableDefinition, String key) {
        String value = tableDefinition.getProperty(key);
        if (TextUtil.isEmpty(value)) {
            return null;
        }
        return ClientUtils.normalizePath(TextUtil.split(value, true, ",", true)[0]);
    }

    @Override
    protected void visitEnd(QueryNode node) {
        if (this.builder instanceof ODataQueryBuilder) {
            ODataQueryBuilder oDataQueryBuilder = (ODataQueryBuilder) this.builder;
            setSupport(oDataQueryBuilder.getSupport());
            try {
                // Runs before addPaging, so the clauses merged there are read after the builder's
                // build call.
                removeParamConditions(oDataQueryBuilder);
            } catch (CatalogException e) {
                recordError(e);
            }
            addPaging(oDataQueryBuilder);
        }
    }

    private void removeParamConditions(ODataQueryBuilder oDataQueryBuilder) throws CatalogException {
        Expression[] operands;
        ArrayList builderClauses = oDataQueryBuilder.getClauses();
        ArrayList pathParams = oDataQueryBuilder.getPathParameters();
        HashMap conditionsByPathParameter = new HashMap();
        ArrayList filterConditions = new ArrayList();
        Iterator it = builderClauses.iterator();
        while (it.hasNext()) {
            Clause clause = (Clause) it.next();
            // Only WHERE comparisons already in resolvedFilters qualify, and only when the right
            // side is a constant or a list.
            if (clause.kind == ClauseKind.Where && (clause.value instanceof ComparisonCondition)) {
                ComparisonCondition condition = (ComparisonCondition) clause.value;
                if (this.resolvedFilters.contains(condition)) {
                    Expression right = condition.getRight();
                    if ((right instanceof ConstantExpression) || (right instanceof ExpressionList)) {
                        Expression left = condition.getLeft();
                        if (left instanceof ColumnReference) {
                            // The left side must be one column or a list of expressions; any other
                            // shape leaves the condition untouched.
                            operands = new ColumnReference[]{(ColumnReference) left};
                        } else {
                            operands = left instanceof ExpressionList ? ((ExpressionList) left).getItems() : null;
                        }
                        if (operands != null) {
                            for (Expression operand : operands) {
                                if (operand instanceof ColumnReference) {
                                    String column = ((ColumnReference) operand).getName();
                                    // The paramtype decides the route. URI_PATH appends a path
                                    // parameter with no value and maps it to its condition, FILTER
                                    // queues the condition, and other types leave it in place. A
                                    // list may send one condition both ways.
                                    String paramType = this.parameters.lookup(column).getProperty("other:paramtype");
                                    if (TextUtil.equalsIgnoreCase(paramType, "URI_PATH")) {
                                        NameValuePair pathParameter = new NameValuePair(column, null);
                                        pathParams.add(pathParameter);
                                        conditionsByPathParameter.put(pathParameter, condition);
                                    } else if (TextUtil.equalsIgnoreCase(paramType, "FILTER")) {
                                        filterConditions.add(condition);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Called after the new path parameters are appended, so they are present when it builds;
        // conditions are removed only after this.
        oDataQueryBuilder.build();
        // Path parameters that were present before this call have no entry in
        // conditionsByPathParameter and are skipped.
        Iterator pathParamIterator = pathParams.iterator();
        while (pathParamIterator.hasNext()) {
            ComparisonCondition pathCondition = (ComparisonCondition) conditionsByPathParameter.get(pathParamIterator.next());
            if (pathCondition != null) {
                this.conditions.remove(pathCondition);
                this.resolvedFilters.remove(pathCondition);
            }
        }
        // Queued filter conditions are dropped only when the builder reports at least one filter;
        // otherwise they stay in conditions.
        if (oDataQueryBuilder.getFilterCount() != 0) {
            Iterator filterIterator = filterConditions.iterator();
            while (filterIterator.hasNext()) {
                ComparisonCondition filterCondition = (ComparisonCondition) filterIterator.next();
                this.conditions.remove(filterCondition);
                this.resolvedFilters.remove(filterCondition);
            }
        }
    }

    private void addPaging(ODataQueryBuilder oDataQueryBuilder) {
        Iterator it = oDataQueryBuilder.getClauses().iterator();
        while (it.hasNext()) {
            Clause clause = (Clause) it.next();
            List list = this.clauses.get(clause.kind);
            // A builder clause not yet listed under its kind is added and support is set to
            // Partial; clauses already present change nothing.
            if (list == null || !list.contains(clause.value)) {
                addClause(clause.value, clause.kind);
                setSupport(SupportLevel.Partial);
            }
        }
        // Reads resolvedFilters after the removals, so only bound filters the builder did not take
        // cause the empty grouping clause.
        if (this.groupFilter != null && !this.resolvedFilters.isEmpty()) {
            addClause(GroupingConstants.EMPTY_GROUPING, ClauseKind.Grouping);
            setSupport(SupportLevel.Partial);
        }
    }

    /**
     * Stores the binding under each prefix followed by the suffix. resolve looks up table name
     * plus column, so register(b, "Id", "Orders") is found for table Orders, column Id. Passing no
     * prefixes registers nothing.
     */
    protected void register(ParameterBinding binding, String suffix, String... prefixes) {
        for (String prefix : prefixes) {
            this.registry.put(prefix + suffix, binding);
        }
    }

    @Override
    protected void visitCondition(Expression expression) {
        // Negated expressions, and logical expressions other than AND, are not passed on, so
        // comparisons inside OR or NOT never reach resolve through this path.
        if (!(expression instanceof NegatedExpression)) {
            if (expression instanceof LogicalExpression) {
                if (((LogicalExpression) expression).getOperator() == LogicalOperator.And) {
                    super.visitCondition(expression);
                }
            } else {
                super.visitCondition(expression);
            }
        }
    }

    @Override
    protected Object resolve(ComparisonCondition condition, QualifiedName name, String column) throws CatalogException {
        // The registry is checked before the inherited lookup; a non-null binding from either
        // marks the condition as resolved.
        ParameterBinding binding = (ParameterBinding) this.registry.get(name.getTable() + column);
        if (binding == null) {
            binding = (ParameterBinding) super.resolve(condition, name, column);
        }
        if (binding != null) {
            this.resolvedFilters.add(condition);
        }
        return binding;
    }

    protected void recordError(Exception exc) {
        // Keeps only the first error; later ones are dropped.
        if (this.error == null) {
            this.error = exc;
        }
    }

    /**
     * Supplies the builder that visitStart returns.
     */
    protected abstract ODataQueryBuilder createNode();
}
