/*
 * Wraps a limited select that needs nesting into an outer "SELECT *" over a derived table. The
 * derived table holds the original query without its offset, limit and ordering. For a compound
 * query both sides are rewritten, and nodes that are not queries are ignored. Aliases use a
 * counter that starts at 1 and grows with each rewrite on this instance, so each derived table
 * gets a distinct name.
 */
package BelteMex;

import java.util.List;

public class NestedQueryRewriter extends QueryRewriter
{
    private int counter = 1;

    public NestedQueryRewriter(QueryRewriter rewriter, List<Exception> errors)
    {
        super(rewriter, errors);
    }

    @Override
    public void rewrite(SqlNode node, QueryEnvironment env, RewriteScope side)
        throws Exception
    {
        if (!(node instanceof QueryNode))
        {
            return;
        }

        if (node instanceof CompoundQuery)
        {
            rewrite(((CompoundQuery)node).getLeft(), env, side);
            rewrite(((CompoundQuery)node).getRight(), env, side);
            return;
        }

        SelectQuery select = (SelectQuery)node;

        // Every plain select is checked, even when it is not rewritten.
        new SelectChecker(this, errors, env, side).check(select);

        if (!select.needsNesting())
        {
            return;
        }

        // A limit of -1 leaves the query unchanged.
        if (select.getLimit() == -1)
        {
            return;
        }

        // Move the original query into a derived table and select everything from it
        SelectQuery inner = (SelectQuery)select.clone();

        // Only the inner copy loses offset, limit and ordering. The outer query keeps them, so
        // they now apply to the derived table's rows.
        inner.setOffset((RowLimit)null);
        inner.setLimitClause((RowLimit)null);
        inner.setOrderBy((OrderBy)null);
        inner.getOrderItems().clear();

        SelectItemList items = new SelectItemList();
        items.add(new AllColumnsItem());
        select.setSelectItems(items);

        // The first rewrite gives the alias NESTED_QUERY1, the next NESTED_QUERY2.
        select.setFrom(DerivedTable.builder(inner).alias("NESTED_QUERY" + counter++).build());
        select.setDistinct(false);
        // Filtering and grouping already happen inside the derived table, so the outer query drops
        // them.
        select.setWhere((Condition)null);
        select.setHaving((Condition)null);
        select.setGroupBy(null);
        select.getGroupItems().clear();

        select.setGroupItems(select.getGroupItems(), false);
    }
}
