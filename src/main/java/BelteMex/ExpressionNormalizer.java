package BelteMex;

/**
 * Moves subqueries out of functions through SubqueryRewriter. Turns MIN or MAX over NEGATE into
 * the opposite aggregate, recursing into nested tables, joins and query blocks.
 */
class ExpressionNormalizer
        extends ExpressionRewriter
{
    /**
     * Scalar and quantified subqueries count directly. Function arguments and predicates are
     * searched recursively, skipping null arguments. Any other operand reports false.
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
            for (Operand car : ((FunctionExpression)operand).getArguments())
            {
                if (car == null) continue;
                containsSubquery = containsSubquery(car);
                if (containsSubquery) break;
            }
        }
        else if (operand instanceof Predicate)
        {
            containsSubquery = containsSubqueryInPredicate((Predicate)operand);            
        }
        
        return containsSubquery;
    }
    
    private static boolean containsSubqueryInPredicate(Predicate pred)
    {
        boolean containsSubquery = false;
        
        // Only comparisons and boolean combinations are searched, and other predicate kinds report
        // false. In a boolean node the left side is checked first and the search stops at the
        // first hit.
        if (pred instanceof ComparisonPredicate)
        {            
            ComparisonPredicate pre = (ComparisonPredicate)pred;
            Operand le = pre.getLeft();
            Operand re = pre.getRight();
            
            if (containsSubquery(le) || containsSubquery(re))
            {
                containsSubquery = true;
            }
        }
        else if (pred instanceof BooleanPredicate)
        {
            BooleanPredicate bol = (BooleanPredicate)pred;
            
            if (bol.getLeft() instanceof Predicate)
            {
                containsSubquery = containsSubqueryInPredicate((Predicate)bol.getLeft());
            }
            
            if (!containsSubquery && bol.getLeft() instanceof FunctionExpression)
            {
                containsSubquery = containsSubquery(bol.getLeft());
            }
            
            if (!containsSubquery && bol.getRight() instanceof Predicate)
            {
                containsSubquery = containsSubqueryInPredicate((Predicate)bol.getRight());
            }
            
            if (!containsSubquery && bol.getRight() instanceof FunctionExpression)
            {
                containsSubquery = containsSubquery(bol.getRight());
            }
        }
        
        return containsSubquery;
    }
    
    @Override
    protected TableReference rewriteTableExpr(TableReference t)
            throws Exception
    {
        // The table is rebuilt only when a part changed. Otherwise the same instance is returned,
        // and callers compare results by identity.
        QueryBlock wh = t.getQueryBlock();
        TableReference tbl = t.getNestedTable();
        JoinClause jo = t.getJoin();
        boolean mod = false;
        
        if (wh != null)
        {
             StatementNode tmpNode = new StatementNode(wh);
             ExpressionNormalizer conv = new ExpressionNormalizer();
             // The original query block is passed on to any rebuilt table. Only the modified flag
             // is taken from this result.
             mod = conv.rewriteQuery(tmpNode);
        }
        
        if (tbl != null)
        {
            TableReference ntbl = rewriteTableExpr(tbl);
            
            if (ntbl != tbl)
            {
                tbl = ntbl;
                mod = true;
            }
        }
        
        if (jo != null)
        {
            TableReference retTab = rewriteTableExpr(jo.getTable());
            Predicate retPred = rewritePredicate(jo.getCondition());
            
            // A new JoinClause is made only if the table or condition changed by identity.
            if (retTab != jo.getTable() || retPred != jo.getCondition())
            {
                jo = new JoinClause(jo.getType(), retTab,
                        retPred, jo.getUsing(), jo.getHints());
                mod = true;
            }
        }
        
        if (mod)
        {
            t = TableReference.builder(t.getCatalog(), t.getSchema(), t.getName())
                    .alias(t.getAlias()).join(jo).nestedTable(tbl)
                    .queryBlock(wh).hints(t.getHints()).options(t.getOptions())
                    .attributes(t.getAttributes()).build();
        }
        
        return t;
    }
    
    @Override
    protected ValueExpression rewriteFunction(
            ValueExpression fun)
            throws Exception
    {
        // A subquery anywhere in the function replaces the whole function with the rewritten
        // result.
        if (containsSubquery(fun))
        {
            SubqueryRewriter de =
                    new SubqueryRewriter();
            de.setExpression(fun);
            return (ValueExpression) de.rewrite();
        }
        else if (fun.getOperand() != null && containsSubquery(fun.getOperand()))
        {
            SubqueryRewriter de =
                    new SubqueryRewriter();
            de.setExpression(fun.getOperand());
            return new ColumnReference(fun.getName(), de.rewrite());
        }
        else if (AggregateFunctions.isAggregate(fun))
        {
            FunctionExpression mfun = (FunctionExpression) fun;
            
            // Only single-argument aggregates whose argument is a function are considered.
            if (1 == mfun.getArguments().size())
            {
                if (mfun.getArguments().get(0) instanceof FunctionExpression)
                {
                    FunctionExpression argOpe = (FunctionExpression)
                            mfun.getArguments().get(0);
                    
                    if (TextUtil.areEqual("NEGATE", argOpe.getName()))
                    {
                        // A NEGATE function must have at least one argument here, or get(0)
                        // throws.
                        Operand negArg = (Operand) argOpe
                                .getArguments().get(0);
                        
                        // MIN(-x) becomes -(MAX(x)) and MAX(-x) becomes -(MIN(x)), since the
                        // minimum of -x equals minus the maximum of x. Other aggregates, such as
                        // SUM(-x), become -(SUM(x)).
                        if (TextUtil.areEqual("MIN", mfun.getName()))
                        {
                            mfun = new FunctionExpression("MAX", mfun.getReturnType(), mfun.getArguments());
                            mfun.getArguments().set(0, negArg);
                        }
                        else if (TextUtil.areEqual("MAX", mfun.getName()))
                        {
                            mfun = new FunctionExpression("MIN", mfun.getReturnType(), mfun.getArguments());
                            mfun.getArguments().set(0, negArg);
                        }
                        else if (TextUtil.areEqual("COUNT", mfun.getName()))
                        {
                            // COUNT(-x) counts the rows COUNT(x) counts: it keeps its sign.
                            return fun;
                        }
                        else
                        {
                            mfun.getArguments().set(0, negArg);
                        }
                        
                        argOpe.getArguments().set(0, mfun);
                        return new FunctionExpression(
                                "NEGATE", mfun.getReturnType(), argOpe.getArguments());
                    }
                    
                    // Single-argument aggregates over other functions take the default rewrite.
                    // Every other case returns fun unchanged.
                    return super.rewriteFunction(fun);
                }
            }
        }
        
        return fun;
    }
    
    @Override
    protected Operand rewriteOperand(Operand opnd)
            throws Exception
    {
        // Quantified subqueries are handed to SubqueryRewriter before the default operand
        // handling.
        if (opnd instanceof QuantifiedSubquery)
        {
            SubqueryRewriter de =
                    new SubqueryRewriter();
            de.setExpression(opnd);
            return de.rewrite();
        }
        
        return super.rewriteOperand(opnd);
    }
}
