package BelteMex;

import java.util.List;

/**
 * Rewrites implicit joins into a chain of explicit inner joins, moving matching column comparisons
 * from WHERE into the join conditions.
 */
public class JoinRewriter
		extends QueryRewriter
{
	public JoinRewriter(
			QueryRewriter parent, List<Exception> errors)
	{
		super(parent, errors);
	}

	@Override
	public void rewrite(
			QueryExpression tbl, SchemaCatalog def, RewriteContext ose)
			throws Exception
	{
		// Each branch of a set operation is a full query and is rewritten on its own.
		if (tbl instanceof SetOperation)
		{
			SetOperation nut = (SetOperation) tbl;
			rewrite(nut.getLeft(), def, ose);
			rewrite(nut.getRight(), def, ose);
			return;
		}

		// Anything that is not a set operation must be a SelectQuery, or this cast fails.
		SelectQuery ste = (SelectQuery) tbl;

		if (ste.getFromTable() == null)
		{
			return;
		}

		SelectRewriter sldr = new SelectRewriter(this, this.errors, def, ose);
		sldr.rewriteSelect(ste);

		// Rewrite implicit joins into explicit joins
		// Step 1: gather all to-be-joined tables in a list
		// gather all predicates in a list
		// make sure there are no left/right joins involved

		boolean canrw = true;
		NodeList joins = ste.getJoins();

		NodeList<TableReference> tbls =
				new NodeList<TableReference>();
		NodeList<Predicate> filter =
				new NodeList<Predicate>();

		// Only inner and natural joins can be rewritten
		TableReference candidate = ste.getFromTable();
		// The copies drop the join and nested table, so each entry is a bare table to be rejoined
		// below.
		tbls.add(TableReference.builder(candidate.getCatalog(),
				candidate.getSchema(), candidate.getName())
				.alias(candidate.getAlias()).join((JoinClause) null)
				.nestedTable((TableReference) null).queryBlock(candidate.getQueryBlock())
				.hints(candidate.getHints())
				.options(candidate.getOptions())
				.attributes(candidate.getAttributes()).build());

		for (JoinClause jol : (NodeList<JoinClause>) joins)
		{
			// A single join other than inner or natural, or a lateral table, leaves the whole FROM
			// and WHERE untouched.
			if ((jol.getType() != JoinType.INNER
					&& jol.getType() != JoinType.NATURAL)
					|| jol.getTable().isLateral())
			{
				canrw = false;
				break;
			}

			TableReference tbl2 = jol.getTable();
			tbls.add(TableReference.builder(tbl2.getCatalog(),
					tbl2.getSchema(), tbl2.getName())
					.alias(tbl2.getAlias()).join((JoinClause) null)
					.nestedTable((TableReference) null)
					.queryBlock(tbl2.getQueryBlock())
					.hints(tbl2.getHints())
					.options(tbl2.getOptions())
					.attributes(tbl2.getAttributes()).build());

			// Add predicate from nested join
			filter.add(jol.getCondition());
		}

		if (!canrw)
		{
			return;
		}

		NodeList<ComparisonPredicate> filt = new NodeList<ComparisonPredicate>();
		NodeList<Predicate> preds = new NodeList<Predicate>();
		QueryRewriteUtils.splitConditions(tbl.getWhere(), filt, preds);

		// Step 2: create join tree
		if (tbls.size() < 2 || filt.size() == 0)
		{
			// With one table, or no comparisons in WHERE, the query keeps its shape. The select
			// rewrite above has still run.
			return;
		}

		TableReference curTbl = tbls.get(0);
		TableReference nextTbl;

		// Tables A, B, C become ((A join B) join C). Step i joins table i+1 using its own join
		// condition plus the first comparison linking it to a table 0..i.
		for (int i = 0; i < tbls.size() - 1; i++)
		{
			// Combine the nested join condition with the
			// matching predicate taken from the filter
			Predicate ole = (Predicate) QueryRewriteUtils.combine(
					filter.get(i),
					findJoinPredicate(filt, 0, i, i + 1, tbls));
			nextTbl = tbls.get(i + 1);
			curTbl = QueryRewriteUtils.joinTables(curTbl, nextTbl,
					JoinType.INNER, false, false, ole);
		}

		// Step 3: rewrite filter
		Predicate pre = null;
		// Comparisons not used as join conditions go back into WHERE after the other predicates,
		// ANDed left to right. If none remain, WHERE becomes null.
		preds.addAll(filt);

		for (Predicate qe : preds)
		{
			if (pre == null)
			{
				pre = qe;
			}
			else
			{
				pre = new LogicalCondition(
						pre, LogicalOperator.And,
						qe);
			}
		}

		tbl.setFrom(curTbl);
		tbl.setWhere(pre);
	}

	// Try the tables from start to stop against
	// the table at joinIndex, in that order
	private ComparisonPredicate findJoinPredicate(
			NodeList<ComparisonPredicate> filter, int start, int stop,
			int joinIndex, NodeList<TableReference> tbls)
	{
		TableReference jTbl = tbls.get(joinIndex);

		// Earlier tables are tried first, so the lowest index with a matching comparison wins.
		for (int i = start; i <= stop; i++)
		{
			TableReference iTbl = tbls.get(i);
			ComparisonPredicate ret = removeMatchingPredicate(
					filter, iTbl, jTbl);

			if (ret != null)
			{
				return ret;
			}
		}

		return null;
	}

	// Try j<-i and i<-j
	private ComparisonPredicate removeMatchingPredicate(
			NodeList<ComparisonPredicate> filter, TableReference left, TableReference right)
	{
		int ix = -1;

		for (int i = 0; i < filter.size(); i++)
		{
			// Both sides of every comparison in the list must be column expressions, or these
			// casts fail. Aliases match in either order. The first match is removed and returned,
			// and null is returned when none matches.
			TableReference tLeft = ((ColumnExpression) filter
					.get(i).getLeft()).getTable();
			TableReference tRight = ((ColumnExpression) filter
					.get(i).getRight()).getTable();

			if (TextUtil.areEqual(tLeft.getAlias(), left.getAlias())
					&& TextUtil.areEqual(tRight.getAlias(), right.getAlias()))
			{
				ix = i;
				break;
			}
			else if (TextUtil.areEqual(tLeft.getAlias(), right.getAlias())
					&& TextUtil.areEqual(tRight.getAlias(), left.getAlias()))
			{
				ix = i;
				break;
			}
		}

		ComparisonPredicate ret = null;

		if (ix != -1)
		{
			ret = filter.get(ix);
			filter.remove(ix);
		}

		return ret;
	}
}
