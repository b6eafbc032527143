/*
 * Runs the RemoveDistinctIfColumnUnique optimization, and only on select queries, as accepts
 * decides. For each statement, visit runs a new DistinctRemovalVisitor bound to the connection.
 * Any exception is recorded in the shared exceptions list instead of being thrown.
 */
package BelteMex;

import java.util.List;

final class DistinctRemover extends QueryOptimization
{
    public DistinctRemover(final SqlConnection connection, final List<Exception> exceptions) {
        super(OptimizationKind.RemoveDistinctIfColumnUnique, connection, exceptions);
    }
    
    @Override
    public void visit(final SqlStatement clause, final OptimizerContext context) {
        final DistinctRemovalVisitor visitor = new DistinctRemovalVisitor(this.connection);
        try {
            clause.accept(visitor);
        }
        catch (Exception ex) {
            // The failure is appended to the list passed in at construction, and visit returns
            // normally.
            this.exceptions.add(ex);
        }
    }
    
    @Override
    protected boolean accepts(final SqlStatement clause) {
        return isSelectQuery(clause);
    }
}
