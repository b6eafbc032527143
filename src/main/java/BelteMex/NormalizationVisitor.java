/*
 * Rewrites the select list of a query so that path-style column references become plain columns
 * with their joins attached. visit ignores statements that are not queries and recurses into both
 * sides of a union. For a select, it preprocesses the statement, then replaces each column that is
 * a path or needs normalization with the result of normalizeColumn. normalize runs visit with its
 * own argument types and records any exception in errors instead of throwing.
 */
package BelteMex;

import java.util.List;

class NormalizationVisitor extends StatementVisitor
{
    public NormalizationVisitor(final StatementVisitor parent, final List<Exception> exceptions) {
        super(parent, exceptions);
    }
    
    @Override
    public void visit(final SqlStatement clause, final SqlConnection connection, final OptimizerContext context) throws Exception {
        // Statements other than query expressions pass through untouched.
        if (!(clause instanceof QueryExpression)) {
            return;
        }
        // Each union branch is handled on its own, and nested unions recurse further down.
        if (clause instanceof UnionQuery) {
            final UnionQuery union = (UnionQuery)clause;
            this.visit(union.getLeft(), connection, context);
            this.visit(union.getRight(), connection, context);
            return;
        }
        final SelectStatement select = (SelectStatement)clause;
        // Preprocessing runs before the select list is read, so the loop sees the processed
        // columns.
        final SelectPreprocessor preprocessor = new SelectPreprocessor(this, this.errors, connection, context);
        preprocessor.process(select);
        final SqlList columns = select.getColumns();
        boolean modified = false;
        for (int i = 0; i < columns.size(); ++i) {
            ColumnRef column = (ColumnRef)columns.get(i);
            // A path column is flattened first; the flattened result is then checked again for
            // needing normalization.
            if (column.isPath()) {
                column = normalizeColumn(column);
                columns.set(i, column);
                modified = true;
            }
            if (NormalizationSupport.needsNormalization(column)) {
                // A column that needs normalization but is not supported aborts the visit with an
                // error that includes the statement text.
                if (!NormalizationSupport.supportsNormalization(column)) {
                    throw SqlExceptions.create(new ErrorInfo.Builder().severity(0).component(ComponentType.SQL).message("Normalization is not supported for the SQL statement '{0}'.", new Object[] { select.toString() }).property("exception.code", "Normalization No Support Exception").build());
                }
                columns.set(i, normalizeColumn(column));
                modified = true;
            }
        }
        // The list is written back only when at least one column was replaced.
        if (modified) {
            select.setColumns(columns);
        }
    }
    
    public void normalize(final QueryStatement statement, final QueryContext context, final VisitState state) {
        try {
            this.visit((SqlStatement) statement, context, state);
        } catch (Exception e) {
            this.errors.add(e);
        }
    }
    
    /**
     * Recursive. For a path column it normalizes the parent, so a chain resolves to its innermost
     * column, and it rebuilds that column to keep the outer alias. A plain column is copied with
     * its join and parent cleared. Joins are then attached to the new column.
     */
    private static ColumnRef normalizeColumn(final ColumnRef column) throws Exception {
        ColumnRef newColumn;
        if (column.isPath()) {
            newColumn = normalizeColumn(column.getParent());
            if (column.hasAlias()) {
                newColumn = ColumnRef.builder(newColumn.getCatalog(), newColumn.getTable(), newColumn.getName()).alias(column.getAlias()).join(newColumn.getJoin()).parent(newColumn.getParent()).dataType(newColumn.getDataType()).size(newColumn.getSize()).expression(newColumn.getExpression()).origin(newColumn.getOrigin()).build();
            }
        }
        else {
            newColumn = ColumnRef.builder(column.getCatalog(), column.getTable(), column.getName()).alias(column.getAlias()).join((JoinInfo)null).parent((ColumnRef)null).dataType(column.getDataType()).size(column.getSize()).expression(column.getExpression()).origin(column.getOrigin()).build();
        }
        // In the supported case, the column's own join is collected together with every join
        // JoinCollector gathers from it. Each join is re-attached using a flattened copy of its
        // column. A column with no join ends up with none.
        if (NormalizationSupport.supportsNormalization(column)) {
            final SqlList joins = new NodeList();
            if (column.hasJoin()) {
                joins.add(column.getJoin());
                JoinCollector.collectJoins(joins, column.getJoin().getColumn());
            }
            for (int i = 0; i < joins.size(); ++i) {
                final JoinInfo join = (JoinInfo)joins.get(i);
                ColumnRef pathColumn;
                // walk down to the innermost non-path column
                for (pathColumn = join.getColumn(); pathColumn.isPath(); pathColumn = pathColumn.getParent()) {}
                final ColumnRef joinColumn = ColumnRef.builder(pathColumn.getCatalog(), pathColumn.getTable(), pathColumn.getName()).alias(pathColumn.getAlias()).join((JoinInfo)null).parent((ColumnRef)null).dataType(pathColumn.getDataType()).size(pathColumn.getSize()).expression(pathColumn.getExpression()).origin(pathColumn.getOrigin()).build();
                newColumn = JoinBuilder.attach(newColumn, joinColumn, join.getJoinType(), join.getCondition(), join.getTargetTable(), join.getTargetAlias());
            }
        }
        else {
            // Otherwise only the column's own join is re-attached, and its column is first
            // normalized when that column is a path.
            final JoinInfo join = column.getJoin();
            ColumnRef pathColumn = join.getColumn();
            if (pathColumn != null && pathColumn.isPath()) {
                pathColumn = normalizeColumn(pathColumn);
            }
            newColumn = JoinBuilder.attach(newColumn, pathColumn, join.getJoinType(), join.getCondition(), join.getTargetTable(), join.getTargetAlias());
        }
        return newColumn;
    }
}
