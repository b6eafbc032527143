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

	public ConditionRewriter(QueryRewriter parent,
			List<Exception> errors)
	{
		super(parent, errors);
	}

	@Override
	public void rewrite(QueryExpression query, RewriteContext context, VisitorState state) throws Exception
	{
		if (!(query instanceof SelectableQuery))
			return;
		// Recursively process the subquery.
		if (query instanceof SetOperation)
		{
			rewrite(((SetOperation) query).getLeft(), context, state);
			rewrite(((SetOperation) query).getRight(), context, state);
		}
		else
		{
			// The current select statement.
			SelectStatement select = (SelectStatement) query;
			SelectProcessor processor = new SelectProcessor(this, this.errors, context, state);
			processor.process(select);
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
		List<ColumnEquivalence> equivalences = collectInnerEqualities(joins);
		if (equivalences.isEmpty()) 
			return filter;
		return substituteEquals(filter, equivalences);
	}


	private static Condition substituteEquals(Condition node, List<ColumnEquivalence> equivalences)
	{
		if (node == null) return null;
		if (node instanceof BinaryCondition)
		{
			BinaryCondition binary = (BinaryCondition) node;
			if (binary.getOperator() == LogicalOperator.Or)
			{
				Condition left = substituteEquals((Condition) binary.getLeft(), equivalences);
				Condition right = substituteEquals((Condition) binary.getRight(), equivalences);
				return new LogicalCondition(left, LogicalOperator.Or, right);
			}
		}
		else if (node instanceof UnaryCondition)
		{
			// Rewrite the sub-tree. These conditions do not directly affect 
			// the main branch.
			Condition operand = (Condition) ((UnaryCondition) node).getOperand();
			Condition rewritten = substituteEquals(operand, equivalences);
			return new UnaryCondition(rewritten);
		}
		
		Condition propagated = propagateEqualities(node, equivalences);
		// Perform second pass
		return rewriteAndNodes(propagated, equivalences);
	}

	/**
	 * Propagates equalities through the branches of the filter condition. 
	 * Performs multiple iterations for chained equalities.
	 */
	private static Condition propagateEqualities(Condition cond, List<ColumnEquivalence> equivalences)
	{
		Condition current = cond;
		boolean changed = true;
		// Iteratively apply rules until convergence 
		while (changed)
		{
			changed = false;
			List<Comparison> predicates = new ArrayList<Comparison>();
			// Extract predicates from the current tree.
			collectInValues(current, predicates);

			for (ColumnEquivalence equivalence : equivalences)
			{
				for (Comparison p : predicates)
				{
					ColumnRef column = (ColumnRef) p.getLeft();
					Expression value = p.getRight();
					// Apply rewrite rule
					ColumnRef equivalent = equivalence.mapColumn(column);
					if (equivalent != null)
					{
						// Create a new condition expression using the associated column and the original value.
						ColumnRef left = new ColumnReference(equivalent.getTable(), equivalent.getColumnName());
						Comparison extra = new ComparisonCondition(left, p.getOperator(), null, value, null);
						// Add the condition unless the column is already constrained.
						if (!containsMatchingColumn(current, extra))
						{
							current = current != null ? new LogicalCondition(current, LogicalOperator.And, extra) : extra;
							changed = true;
						}
					}
				}
			}
		}
		return current;
	}
		
	private static Condition rewriteAndNodes(Condition cond, List<ColumnEquivalence> equivalences)
	{
		// inspect nodes along the main branch of AND nodes.
		if (cond instanceof BinaryCondition)
		{
			BinaryCondition binary = (BinaryCondition) cond;
			if (binary.getOperator() == LogicalOperator.And)
			{
				Condition left = rewriteAndNodes((Condition) binary.getLeft(), equivalences);
				Condition right = rewriteAndNodes((Condition) binary.getRight(), equivalences);
				if (left != binary.getLeft() || right != binary.getRight())
				{
					return new LogicalCondition(left, LogicalOperator.And, right);
				}
				return cond;
			}
			else if (binary.getOperator() == LogicalOperator.Or)
			{
				return substituteEquals(cond, equivalences);
			}
		}
		else if (cond instanceof UnaryCondition)
		{
			return substituteEquals(cond, equivalences);
		}
		return cond;
	}

	/**
	 * Collects inner join equalities into a list
	 */
	private static List<ColumnEquivalence> collectInnerEqualities(NodeList<JoinClause> joins)
	{
		List<ColumnEquivalence> equivalences = new ArrayList<ColumnEquivalence>();
		for (JoinClause join : joins)
		{
			if (join.getJoinType() != JoinType.INNER) continue;
			collectEqualityPairs(join.getCondition(), equivalences);
		}
		return equivalences;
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

	protected static boolean sameColumn(ColumnRef first, ColumnRef second)
	{
		if (first == null || second == null) return false;
		if (!StringUtil.areEqual(first.getColumnName(), second.getColumnName())) return false;
		String firstTable = first.getTable() != null ? first.getTable().getName() : null;
		String secondTable = second.getTable() != null ? second.getTable().getName() : null;
		if (firstTable == null || secondTable == null) return false;
		return StringUtil.areEqual(firstTable, secondTable);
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
