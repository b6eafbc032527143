/*
 * Removes redundant IN filters from a SELECT's WHERE clause. visit walks the top-level AND tree
 * through simplifyAnd, which asks isRedundantIn about each comparison leaf. A leaf is dropped when
 * it tests a column against an unfiltered, ungrouped, unpaged subquery that selects that same
 * column from the same table as the outer query, with sameIdentity supplying the table match.
 * simplify runs visit and adds any exception to the shared errors list instead of throwing.
 */
package BelteMex;

import java.util.List;

public final class ConditionSimplifier
extends QueryVisitor {
    public ConditionSimplifier(QueryVisitor previousVisitor, List<Exception> errors) {
        super(previousVisitor, errors);
    }

    @Override
    public void visit(SelectCommand command, VisitContext context, ParameterSet parameters) throws Exception {
        Condition where = command.getWhere();
        Condition newWhere = this.simplifyAnd(where, command.getMainTable());
        // The tree is replaced only when simplifyAnd returns a different object. A null result
        // means every conjunct was dropped, and the WHERE is cleared.
        if (newWhere != where) {
            command.setWhere(newWhere);
        }
    }

    public void simplify(SqlStatement statement, QueryContext context, VisitorState state) {
        try {
            this.visit(statement, context, (VisitState) state);
        } catch (Exception e) {
            this.errors.add(e);
        }
    }

    /**
     * Recurses only through AND nodes; any other logical operator is returned whole, so an IN
     * under an OR is never touched. A null return means "drop this node". Example: "a = 1 AND id
     * IN (SELECT id FROM t)" with main table t becomes just "a = 1", because the right side comes
     * back null and the left side replaces the AND.
     */
    private Condition simplifyAnd(Condition condition, TableReference mainTable) {
        if (condition instanceof LogicalCondition) {
            LogicalCondition logical = (LogicalCondition)condition;
            if (logical.getOperator() == LogicalOperator.And) {
                Expression left = logical.getLeft();
                Expression right = logical.getRight();
                Expression newLeft = left;
                Expression newRight = right;
                if (left instanceof Condition) {
                    newLeft = this.simplifyAnd((Condition)left, mainTable);
                }
                if (right instanceof Condition) {
                    newRight = this.simplifyAnd((Condition)right, mainTable);
                }
                boolean changed = false;
                if (newLeft != left) {
                    changed = true;
                }
                if (newRight != right) {
                    changed = true;
                }
                // Unchanged subtrees keep their original object, which lets callers detect "no
                // change" by identity.
                if (changed) {
                    if (newLeft == null && newRight == null) {
                        return null;
                    }
                    if (newLeft == null) {
                        return (Condition)newRight;
                    }
                    if (newRight == null) {
                        return (Condition)newLeft;
                    }
                    return new LogicalCondition(newLeft, logical.getOperator(), newRight);
                }
            }
        } else if (condition instanceof ComparisonCondition && this.isRedundantIn((ComparisonCondition)condition, mainTable)) {
            return null;
        }
        return condition;
    }

    // true for "col IN (SELECT col FROM sameTable)" with no filter, grouping or paging
    private boolean isRedundantIn(ComparisonCondition inCondition, TableReference mainTable) {
        if (inCondition == null || inCondition.getOperator() != ComparisonOperator.IN) {
            return false;
        }
        if (!(inCondition.getLeft() instanceof ColumnExpression) || !(inCondition.getRight() instanceof SubqueryExpression)) {
            return false;
        }
        ColumnExpression columnReference = (ColumnExpression)inCondition.getLeft();
        SubqueryExpression subquery = (SubqueryExpression)inCondition.getRight();
        SelectQuery subCommand = subquery.getQuery();
        if (subCommand.getWhere() != null) {
            return false;
        }
        if (subCommand.getGroupBy() != null && subCommand.getGroupBy().size() > 0) {
            return false;
        }
        // Only a positive limit or offset counts as paging; zero or below is treated as none.
        if (subCommand.getLimit() > 0) {
            return false;
        }
        if (subCommand.getOffset() > 0) {
            return false;
        }
        ColumnList subList = subCommand.getColumns();
        if (subList == null || subList.size() != 1) {
            return false;
        }
        // Column names match case-insensitively, so "ID" and "id" count as the same column.
        if (!StringUtil.equalsIgnoreCase(columnReference.getColumnName(), ((SelectColumn)subList.get(0)).getName())) {
            return false;
        }
        if (!this.sameIdentity(mainTable, subCommand.getMainTable())) {
            return false;
        }
        return true;
    }

    /**
     * Two tables match when catalog, schema and name all match ignoring case; a missing table on
     * either side never matches.
     */
    private boolean sameIdentity(TableReference first, TableReference second) {
        if (first == null || second == null) {
            return false;
        }
        if (!StringUtil.equalsIgnoreCase(first.getCatalog(), second.getCatalog())) {
            return false;
        }
        if (!StringUtil.equalsIgnoreCase(first.getSchema(), second.getSchema())) {
            return false;
        }
        if (!StringUtil.equalsIgnoreCase(first.getName(), second.getName())) {
            return false;
        }
        return true;
    }
}
