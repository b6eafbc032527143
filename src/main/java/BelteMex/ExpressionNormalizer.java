/*
 * Expression rewriter pass that hands subqueries found inside functions and quantified operands to
 * SubqueryRewriter, and moves a negation out of single-argument aggregates. Two static helpers
 * search operands and predicates recursively for scalar or quantified subqueries. Table references
 * are walked through their query block, nested table and join. They are rebuilt only when
 * something below them changed, so callers detect changes by reference identity.
 */
package BelteMex;

class ExpressionNormalizer
        extends ExpressionRewriter
{
    /**
     * Scalar and quantified subqueries count directly. Function arguments are searched
     * depth-first, skipping null arguments and stopping at the first hit. Predicates go to
     * containsSubqueryInPredicate, and any other operand yields false.
     */
    private static boolean containsSubquery(Operand operand)
    {
        boolean containsSubquery = false;
        
        if (operand instanceof ScalarSubquery)
        {
            containsSubquery = true;
        }        
        else if (operand instanceof QuantifiedSubquery)
        {
            containsSubquery = true;
        }        
        else if (operand instanceof FunctionExpression)
        {
            for (Operand argument : ((FunctionExpression)operand).getArguments())
            {
                if (argument == null) continue;
                containsSubquery = containsSubquery(argument);
                if (containsSubquery) break;
            }
        }
        else if (operand instanceof Predicate)
        {
            containsSubquery = containsSubqueryInPredicate((Predicate)operand);            
        }
        
        return containsSubquery;
    }
    
    /**
     * Only comparison and boolean predicates are inspected; other predicate kinds yield false. For
     * a boolean predicate each side is searched only when it is a Predicate or a
     * FunctionExpression, and later checks are skipped once one side matches.
     */
    private static boolean containsSubqueryInPredicate(Predicate predicate)
    {
        boolean containsSubquery = false;
        
        if (predicate instanceof ComparisonPredicate)
        {            
            ComparisonPredicate comparison = (ComparisonPredicate)predicate;
            Operand left = comparison.getLeft();
            Operand right = comparison.getRight();
            
            if (containsSubquery(left) || containsSubquery(right))
            {
                containsSubquery = true;
            }
        }
        else if (predicate instanceof BooleanPredicate)
        {
            BooleanPredicate booleanPredicate = (BooleanPredicate)predicate;
            
            if (booleanPredicate.getLeft() instanceof Predicate)
            {
                containsSubquery = containsSubqueryInPredicate((Predicate)booleanPredicate.getLeft());
            }
            
            if (!containsSubquery && booleanPredicate.getLeft() instanceof FunctionExpression)
            {
                containsSubquery = containsSubquery(booleanPredicate.getLeft());
            }
            
            if (!containsSubquery && booleanPredicate.getRight() instanceof Predicate)
            {
                containsSubquery = containsSubqueryInPredicate((Predicate)booleanPredicate.getRight());
            }
            
            if (!containsSubquery && booleanPredicate.getRight() instanceof FunctionExpression)
            {
                containsSubquery = containsSubquery(booleanPredicate.getRight());
            }
        }
        
        return containsSubquery;
    }
    
    @Override
    protected TableReference rewriteTableExpr(TableReference table)
            throws Exception
    {
        QueryBlock queryBlock = table.getQueryBlock();
        TableReference nestedTable = table.getNestedTable();
        JoinClause join = table.getJoin();
        boolean modified = false;
        
        // A fresh ExpressionNormalizer works on the query block through a temporary StatementNode;
        // its result only sets the modified flag, and the same queryBlock reference is kept for
        // the rebuild.
        if (queryBlock != null)
        {
             StatementNode tmpNode = new StatementNode(queryBlock);
             ExpressionNormalizer normalizer = new ExpressionNormalizer();
             modified = normalizer.rewriteQuery(tmpNode);
        }
        
        if (nestedTable != null)
        {
            TableReference newNestedTable = rewriteTableExpr(nestedTable);
            
            // Recursion returns the same reference when nothing changed, so identity comparison is
            // the change test here and for the join below.
            if (newNestedTable != nestedTable)
            {
                nestedTable = newNestedTable;
                modified = true;
            }
        }
        
        if (join != null)
        {
            TableReference newTable = rewriteTableExpr(join.getTable());
            Predicate newCondition = rewritePredicate(join.getCondition());
            
            // A new JoinClause is built only when the joined table or its condition came back as a
            // different object; it keeps the type, USING list and hints.
            if (newTable != join.getTable() || newCondition != join.getCondition())
            {
                join = new JoinClause(join.getType(), newTable,
                        newCondition, join.getUsing(), join.getHints());
                modified = true;
            }
        }
        
        // The rebuild copies every other property of the original reference, so only the join and
        // nested table can differ.
        if (modified)
        {
            table = TableReference.builder(table.getCatalog(), table.getSchema(), table.getName())
                    .alias(table.getAlias()).join(join).nestedTable(nestedTable)
                    .queryBlock(queryBlock).hints(table.getHints()).options(table.getOptions())
                    .attributes(table.getAttributes()).build();
        }
        
        return table;
    }
    
    @Override
    protected ValueExpression rewriteFunction(
            ValueExpression function)
            throws Exception
    {
        // If the function or its arguments hold a subquery, SubqueryRewriter replaces the whole
        // function. Otherwise a subquery found only in the operand is rewritten alone and wrapped
        // in a ColumnReference that keeps the function's name.
        if (containsSubquery(function))
        {
            SubqueryRewriter rewriter =
                    new SubqueryRewriter();
            rewriter.setExpression(function);
            return (ValueExpression) rewriter.rewrite();
        }
        else if (function.getOperand() != null && containsSubquery(function.getOperand()))
        {
            SubqueryRewriter rewriter =
                    new SubqueryRewriter();
            rewriter.setExpression(function.getOperand());
            return new ColumnReference(function.getName(), rewriter.rewrite());
        }
        else if (AggregateFunctions.isAggregate(function))
        {
            FunctionExpression aggregate = (FunctionExpression) function;
            
            // Only aggregates with exactly one argument are examined, for example
            // MAX(NEGATE(price)) becomes NEGATE(MIN(price)).
            if (1 == aggregate.getArguments().size())
            {
                if (aggregate.getArguments().get(0) instanceof FunctionExpression)
                {
                    FunctionExpression negate = (FunctionExpression)
                            aggregate.getArguments().get(0);
                    
                    if (TextUtil.areEqual("NEGATE", negate.getName()))
                    {
                        Operand negated = (Operand) negate
                                .getArguments().get(0);
                        
                        // MIN and MAX swap because the minimum of negated values is the negated
                        // maximum: for values 2 and 5, MIN(-2, -5) = -5 = -MAX(2, 5).
                        if (TextUtil.areEqual("MIN", aggregate.getName()))
                        {
                            aggregate = new FunctionExpression("MAX", aggregate.getReturnType(), aggregate.getArguments());
                            aggregate.getArguments().set(0, negated);
                        }
                        else if (TextUtil.areEqual("MAX", aggregate.getName()))
                        {
                            aggregate = new FunctionExpression("MIN", aggregate.getReturnType(), aggregate.getArguments());
                            aggregate.getArguments().set(0, negated);
                        }
                        else if (TextUtil.areEqual("COUNT", aggregate.getName()))
                        {
                            // COUNT(-x) counts the rows COUNT(x) counts: it keeps its sign.
                            return function;
                        }
                        else
                        {
                            // Any other aggregate, such as SUM, keeps its name and has the
                            // negation pulled outside: SUM(-x) becomes -SUM(x).
                            aggregate.getArguments().set(0, negated);
                        }
                        
                        // The NEGATE node's argument list is reused as a holder: it now contains
                        // the aggregate, and a fresh NEGATE is built over that list.
                        negate.getArguments().set(0, aggregate);
                        return new FunctionExpression(
                                "NEGATE", aggregate.getReturnType(), negate.getArguments());
                    }
                    
                    // Single-argument aggregates over other functions take the default rewrite.
                    // Every other case returns function unchanged.
                    return super.rewriteFunction(function);
                }
            }
        }
        
        return function;
    }
    
    @Override
    protected Operand rewriteOperand(Operand operand)
            throws Exception
    {
        // Quantified subqueries met as plain operands go straight to SubqueryRewriter; every other
        // operand takes the default rewrite.
        if (operand instanceof QuantifiedSubquery)
        {
            SubqueryRewriter rewriter =
                    new SubqueryRewriter();
            rewriter.setExpression(operand);
            return rewriter.rewrite();
        }
        
        return super.rewriteOperand(operand);
    }
}
