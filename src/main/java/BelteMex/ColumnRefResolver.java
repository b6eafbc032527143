/*
 * A rewrite rule that qualifies column references with the query's base table. It does nothing
 * under GROUP BY or DISTINCT. Outside a function, a name matching a select-item alias resolves to
 * that item. When that item is a function call, the reference goes to AggregateRewriter with an
 * AggregateContext created once and reused by later rewrites.
 */
package BelteMex;

final class ColumnRefResolver implements RewriteRule
{
	final private QueryContext context;
	private AggregateContext aggregator;

	public ColumnRefResolver(QueryContext context)
	{
		this.context = context;
	}

	@Override
	public boolean accepts(Expression candidate, Expression currFunc)
	{
		// Rejects a wildcard inside COUNT so COUNT(*) keeps its star. Otherwise only
		// ColumnReference candidates are accepted.
		return ((candidate instanceof WildcardExpression) && (currFunc instanceof FunctionCall) && StringUtil.equalsIgnoreCase("COUNT", ((FunctionCall) currFunc).getName()) ? false : candidate instanceof ColumnReference);
	}

	@Override
	public Expression rewrite(Expression candidate, Expression currFunc)
	{
		ColumnReference columnRef;
		String baseTableName;
		if ((context.getSelect().getGroupBy().size() > 0) || context.getSelect().isDistinct())
		{
			return candidate;
		}
		columnRef = (ColumnReference) candidate;
		baseTableName = context.getBaseTableName();
		if (currFunc != null)
		{
			// Inside a function the reference is qualified as it stands, without looking up
			// aliases.
			return new ColumnReferenceBuilder().expression(columnRef).table(QueryContext.tableReference(baseTableName).asQualifier()).build();
		}
		for (NamedExpression item : context.getSelect().getItems())
		{
			if (!StringUtil.equalsIgnoreCase(columnRef.getAlias(), item.getAlias()))
			{
				continue;
			}
			if (item instanceof FunctionCall)
			{
				// Created on first need and kept for this resolver's later rewrites.
				if (aggregator == null)
				{
					aggregator = new AggregateContext(context);
				}
				return AggregateRewriter.rewrite(columnRef, currFunc, aggregator);
			}
			// A plain select item with a matching alias replaces the reference and is qualified
			// with the base table.
			return new ColumnReferenceBuilder().expression(item).table(QueryContext.tableReference(baseTableName).asQualifier()).build();
		}
		// No alias matched, so the original reference is qualified.
		return new ColumnReferenceBuilder().expression(columnRef).table(QueryContext.tableReference(baseTableName).asQualifier()).build();
	}
}
