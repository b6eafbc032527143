/*
 * Turns a select's chain of inner or natural joins into a left-deep tree of explicit inner joins.
 * WHERE comparisons that link each newly joined table to an earlier one move into that join's
 * condition. Set operations are handled by rewriting both sides, and selects without a FROM table
 * are left alone. SelectRewriter runs first on every select with a FROM table, so its pass applies
 * even when an outer or lateral join later stops this rewrite. Comparisons not used for joins, and
 * all other predicates, are ANDed back into the WHERE clause.
 */
package BelteMex;

import java.util.List;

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
			QueryExpression query, SchemaCatalog catalog, RewriteContext context)
			throws Exception
	{
		if (query instanceof SetOperation)
		{
			SetOperation setOperation = (SetOperation) query;
			rewrite(setOperation.getLeft(), catalog, context);
			rewrite(setOperation.getRight(), catalog, context);
			return;
		}

		SelectQuery select = (SelectQuery) query;

		if (select.getFromTable() == null)
		{
			return;
		}

		SelectRewriter selectRewriter = new SelectRewriter(this, this.errors, catalog, context);
		selectRewriter.rewriteSelect(select);

		// Rewrite implicit joins into explicit joins
		// Gather all to-be-joined tables in a list
		// gather all predicates in a list
		// make sure there are no left/right joins involved

		boolean canRewrite = true;
		NodeList joins = select.getJoins();

		NodeList<TableReference> tables =
				new NodeList<TableReference>();
		NodeList<Predicate> joinConditions =
				new NodeList<Predicate>();

		// Only inner and natural joins can be rewritten
		TableReference candidate = select.getFromTable();
		// Each table is copied without its join and nested table, so the list holds standalone
		// tables that joinTables can chain afresh; joinConditions[i] then belongs to tables[i+1].
		tables.add(TableReference.builder(candidate.getCatalog(),
				candidate.getSchema(), candidate.getName())
				.alias(candidate.getAlias()).join((JoinClause) null)
				.nestedTable((TableReference) null).queryBlock(candidate.getQueryBlock())
				.hints(candidate.getHints())
				.options(candidate.getOptions())
				.attributes(candidate.getAttributes()).build());

		for (JoinClause join : (NodeList<JoinClause>) joins)
		{
			// A single join that is neither inner nor natural, or a lateral table, abandons the
			// whole rewrite, leaving FROM and WHERE as they were.
			if ((join.getType() != JoinType.INNER
					&& join.getType() != JoinType.NATURAL)
					|| join.getTable().isLateral())
			{
				canRewrite = false;
				break;
			}

			TableReference joinedTable = join.getTable();
			tables.add(TableReference.builder(joinedTable.getCatalog(),
					joinedTable.getSchema(), joinedTable.getName())
					.alias(joinedTable.getAlias()).join((JoinClause) null)
					.nestedTable((TableReference) null)
					.queryBlock(joinedTable.getQueryBlock())
					.hints(joinedTable.getHints())
					.options(joinedTable.getOptions())
					.attributes(joinedTable.getAttributes()).build());

			// Add predicate from nested join
			joinConditions.add(join.getCondition());
		}

		if (!canRewrite)
		{
			return;
		}

		NodeList<ComparisonPredicate> comparisons = new NodeList<ComparisonPredicate>();
		NodeList<Predicate> otherPredicates = new NodeList<Predicate>();
		QueryRewriteUtils.splitConditions(query.getWhere(), comparisons, otherPredicates);

		// Create join tree
		if (tables.size() < 2 || comparisons.size() == 0)
		{
			// With one table, or no comparison to move, there is nothing to restructure.
			return;
		}

		TableReference joined = tables.get(0);
		TableReference nextTable;

		// Example with tables A, B, C and WHERE A.x = C.y AND B.z = C.w: step 0 looks for an A-B
		// comparison and finds none. Step 1 tries A and then B against C, takes A.x = C.y, and
		// leaves B.z = C.w in the filter.
		for (int i = 0; i < tables.size() - 1; i++)
		{
			// Combine the nested join condition with the
			// matching predicate taken from the filter
			Predicate joinCondition = (Predicate) QueryRewriteUtils.combine(
					joinConditions.get(i),
					findJoinPredicate(comparisons, 0, i, i + 1, tables));
			nextTable = tables.get(i + 1);
			joined = QueryRewriteUtils.joinTables(joined, nextTable,
					JoinType.INNER, false, false, joinCondition);
		}

		// Rewrite filter
		Predicate where = null;
		// Leftover comparisons follow the other predicates and are ANDed left to right; with no
		// predicates at all the WHERE clause becomes null.
		otherPredicates.addAll(comparisons);

		for (Predicate predicate : otherPredicates)
		{
			if (where == null)
			{
				where = predicate;
			}
			else
			{
				where = new LogicalCondition(
						where, LogicalOperator.And,
						predicate);
			}
		}

		query.setFrom(joined);
		query.setWhere(where);
	}

	// Try the tables from start to stop against
	// the table at joinIndex, in that order
	private ComparisonPredicate findJoinPredicate(
			NodeList<ComparisonPredicate> filter, int start, int stop,
			int joinIndex, NodeList<TableReference> tables)
	{
		TableReference joinTable = tables.get(joinIndex);

		for (int i = start; i <= stop; i++)
		{
			TableReference table = tables.get(i);
			ComparisonPredicate match = removeMatchingPredicate(
					filter, table, joinTable);

			if (match != null)
			{
				return match;
			}
		}

		return null;
	}

	// Try j<-i and i<-j
	private ComparisonPredicate removeMatchingPredicate(
			NodeList<ComparisonPredicate> filter, TableReference left, TableReference right)
	{
		int matchIndex = -1;

		// Matches on table aliases in either orientation, so A.x = B.y and B.y = A.x both link A
		// and B; only the first match is removed from filter.
		for (int i = 0; i < filter.size(); i++)
		{
			TableReference leftTable = ((ColumnExpression) filter
					.get(i).getLeft()).getTable();
			TableReference rightTable = ((ColumnExpression) filter
					.get(i).getRight()).getTable();

			if (TextUtil.areEqual(leftTable.getAlias(), left.getAlias())
					&& TextUtil.areEqual(rightTable.getAlias(), right.getAlias()))
			{
				matchIndex = i;
				break;
			}
			else if (TextUtil.areEqual(leftTable.getAlias(), right.getAlias())
					&& TextUtil.areEqual(rightTable.getAlias(), left.getAlias()))
			{
				matchIndex = i;
				break;
			}
		}

		ComparisonPredicate match = null;

		if (matchIndex != -1)
		{
			match = filter.get(matchIndex);
			filter.remove(matchIndex);
		}

		return match;
	}
}
