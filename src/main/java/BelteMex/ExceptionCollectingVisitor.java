/*
 * Runs the DistinctFrom optimization on update, delete, insert, merge and query-expression
 * statements. For each one, visit wraps the statement in a SqlQuery and hands it to a new
 * DistinctFromRewriter. Failures go into the shared exceptions list instead of propagating.
 */
package BelteMex;

import java.util.List;

public final class ExceptionCollectingVisitor extends QueryOptimization
{
    public ExceptionCollectingVisitor(final SqlConnection connection, final List<Exception> exceptions) {
        super(OptimizationKind.DistinctFrom, connection, exceptions);
    }
    
    @Override
    public void visit(final SqlStatement clause, final OptimizerContext context) {
        try {
            // A fresh rewriter is made per visit, so no state is carried from one statement to the
            // next.
            final DistinctFromRewriter rewriter = new DistinctFromRewriter();
            rewriter.rewrite(new SqlQuery(clause));
        }
        catch (Exception ex) {
            this.exceptions.add(ex);
        }
    }
    
    @Override
    protected boolean accepts(final SqlStatement clause) {
        // A statement of any other type is not offered to visit.
        return clause instanceof UpdateStatement || clause instanceof DeleteStatement || clause instanceof InsertStatement || clause instanceof QueryExpression || clause instanceof MergeStatement;
    }
}
