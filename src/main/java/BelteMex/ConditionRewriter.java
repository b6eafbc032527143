package BelteMex;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewrite the filter condition using the inner join conditions.<br>
 * When the join condition is "t1.a = t2.b" and filter condition "t1.a = 'x'", a new filter "t2.b = 'x'" is added.
 *
 */
class ConditionRewriter extends QueryRewriter
{

	public ConditionRewriter(QueryRewriter rw,
			List<Exception> errorStack)
	{
		super(rw, errorStack);
	}

	@Override
	public void rewrite(QueryExpression qe, RewriteContext context, VisitorState node) throws Exception
	{
		if (!(qe instanceof SelectableQuery))
			return;
		// Recursively process the subquery.
		if (qe instanceof SetOperation)
		{
			rewrite(((SetOperation) qe).getLeft(), context, node);
			rewrite(((SetOperation) qe).getRight(), context, node);
		}
		else
		{
			// The current select statement.
			SelectStatement select = (SelectStatement) qe;
			SelectProcessor bld = new SelectProcessor(this, this.errorStack, context, node);
			bld.process(select);
			if (select.getFrom() == null)
				return;
			NodeList<JoinClause> joins = select.getJoins();
			if (joins == null || joins.size() == 0)
				return;
			Condition predicate = applyInnerConditions(joins,
					select.getWhere());
			select.setWhere(predicate);
		}
	}
	
	/**
	 * Rewrite the filter condition according to the semantically equivalent 
	 * inner join condition. e.g. join condtion "t1.x=t2.y" and filter condition "t1.x=0"
	 * will rewrite to a filter condition "t1.x=0 and t2.y=0"
	 */
	private Condition applyInnerConditions(NodeList<JoinClause> joins, Condition filter)
	{
		List<ColumnEquivalence> inners = collectInnerEqualities(joins);
		if (inners.isEmpty()) 
			return filter;
		return substituteEquals(filter, inners);
	}


	private static Condition substituteEquals(Condition node, List<ColumnEquivalence> rel)
	{
		if (node == null) return null;
		if (node instanceof BinaryCondition)
		{
			BinaryCondition nb = (BinaryCondition) node;
			if (nb.getOperator() == LogicalOperator.Or)
			{
				Condition left = substituteEquals((Condition) nb.getLeft(), rel);
				Condition right = substituteEquals((Condition) nb.getRight(), rel);
				return new LogicalCondition(left, LogicalOperator.Or, right);
			}
		}
		else if (node instanceof UnaryCondition)
		{
			// Rewrite the sub-tree. These conditions do not directly affect 
			// the main branch.
			Condition sub = (Condition) ((UnaryCondition) node).getOperand();
			Condition subbed = substituteEquals(sub, rel);
			return new UnaryCondition(subbed);
		}
		
		Condition propagated = propagateEqualities(node, rel);
		// Perform second pass
		return rewriteAndNodes(propagated, rel);
	}

	/**
	 * Propagates equalities through the branches of the filter condition. 
	 * Performs multiple iterations for chained equalities.
	 */
	private static Condition propagateEqualities(Condition cond, List<ColumnEquivalence> rel)
	{
		Condition cur = cond;
		boolean changed = true;
		// Iteratively apply rules until convergence 
		while (changed)
		{
			changed = false;
			List<Comparison> predicates = new ArrayList<Comparison>();
			// Extract predicates from the current tree.
			collectInValues(cur, predicates);

			for (ColumnEquivalence jd : rel)
			{
				for (Comparison p : predicates)
				{
					ColumnRef pl = (ColumnRef) p.getLeft();
					Expression pr = p.getRight();
					// Apply rewrite rule
					ColumnRef equivalent = jd.mapColumn(pl);
					if (equivalent != null)
					{
						// Create a new condition expression using the associated column and the original value.
						ColumnRef left = new ColumnReference(equivalent.getTable(), equivalent.getColumnName());
						Comparison extra = new ComparisonCondition(left, p.getOperator(), null, pr, null);
						// Add the condition unless the column is already constrained.
						if (!containsMatchingColumn(cur, extra))
						{
							cur = cur != null ? new LogicalCondition(cur, LogicalOperator.And, extra) : extra;
							changed = true;
						}
					}
				}
			}
		}
		return cur;
	}
		
	private static Condition rewriteAndNodes(Condition cond, List<ColumnEquivalence> rel)
	{
		// inspect nodes along the main branch of AND nodes.
		if (cond instanceof BinaryCondition)
		{
			BinaryCondition nb = (BinaryCondition) cond;
			if (nb.getOperator() == LogicalOperator.And)
			{
				Condition lft = rewriteAndNodes((Condition) nb.getLeft(), rel);
				Condition rgt = rewriteAndNodes((Condition) nb.getRight(), rel);
				if (lft != nb.getLeft() || rgt != nb.getRight())
				{
					return new LogicalCondition(lft, LogicalOperator.And, rgt);
				}
				return cond;
			}
			else if (nb.getOperator() == LogicalOperator.Or)
			{
				return substituteEquals(cond, rel);
			}
		}
		else if (cond instanceof UnaryCondition)
		{
			return substituteEquals(cond, rel);
		}
		return cond;
	}

	/**
	 * Collects inner join equalities into a list
	 */
	private static List<ColumnEquivalence> collectInnerEqualities(NodeList<JoinClause> joins)
	{
		List<ColumnEquivalence> res = new ArrayList<ColumnEquivalence>();
		for (JoinClause join : joins)
		{
			if (join.getJoinType() != JoinType.INNER) continue;
			collectEqualityPairs(join.getCondition(), res);
		}
		return res;
	}

	/**
	 * Recursively traverses the expression tree and collects equality predicates 
	 * of the form (a.x = b.y).
	 */
	private static void collectEqualityPairs(Condition cond, List<ColumnEquivalence> out)
	{
		if (cond == null) return;
		if (cond instanceof Comparison)
		{
			Comparison c = (Comparison) cond;
			if (c.getOperator() == ComparisonOperator.EQUAL &&
					c.getLeft() instanceof ColumnRef && c.getRight() instanceof ColumnRef)
			{
				ColumnRef l = (ColumnRef) c.getLeft();
				ColumnRef r = (ColumnRef) c.getRight();
				if (l.getTable() != null && r.getTable() != null &&
						!StringUtil.areEqual(l.getTable().getName(), r.getTable().getName()))
				{
					out.add(new ColumnEquivalence(l, r));
				}
			}
		}
		else if (cond instanceof BinaryCondition)
		{
			BinaryCondition b = (BinaryCondition) cond;
			if (b.getOperator() == LogicalOperator.And)
			{
				collectEqualityPairs((Condition) b.getLeft(), out);
				collectEqualityPairs((Condition) b.getRight(), out);
			}
		}
	}

	/**
	 * Aggregates all predicates in the filter condition that evaluate column expression to values.
	 */
	private static void collectInValues(Condition cond, List<Comparison> out)
	{
		if (cond == null) return;
		if (cond instanceof Comparison)
		{
			Comparison c = (Comparison) cond;
			if (!(c.getLeft() instanceof ColumnRef) ||
				((ColumnRef)c.getLeft()).getTable() == null)
			{
				return;
			}
			if (c.getRight() instanceof Literal)
			{
				out.add(c);
			}
			else if ((c.getOperator() == ComparisonOperator.IN ||
					c.getOperator() == ComparisonOperator.NOT_IN) &&
					(c.getRight() instanceof ExpressionList))
			{
				out.add(c);
			}
		}
		else if (cond instanceof BinaryCondition)
		{
			BinaryCondition b = (BinaryCondition) cond;
			if (b.getOperator() == LogicalOperator.And)
			{
				collectInValues((Condition) b.getLeft(), out);
				collectInValues((Condition) b.getRight(), out);
			}
		}
	}

	protected static boolean sameColumn(ColumnRef p1, ColumnRef p2)
	{
		if (p1 == null || p2 == null) return false;
		if (!StringUtil.areEqual(p1.getColumnName(), p2.getColumnName())) return false;
		String s1 = p1.getTable() != null ? p1.getTable().getName() : null;
		String s2 = p2.getTable() != null ? p2.getTable().getName() : null;
		if (s1 == null || s2 == null) return false;
		return StringUtil.areEqual(s1, s2);
	}

	private static boolean containsMatchingColumn(Condition node, Comparison target)
	{
		if (node == null) return false;
		if (node instanceof Comparison)
		{
			Comparison p = (Comparison) node;
			if (!(p.getLeft() instanceof ColumnRef)) return false;
			return sameColumn((ColumnRef) p.getLeft(), (ColumnRef) target.getLeft());
		}
		if (node instanceof BinaryCondition)
		{
			BinaryCondition b = (BinaryCondition) node;
			return containsMatchingColumn((Condition) b.getLeft(), target) ||
					containsMatchingColumn((Condition) b.getRight(), target);
		}
		return false;
	}
}
