/*
 * Operator visitor for the TableauOperator type that runs a fresh TableauRewriter over each
 * wrapped statement, collecting any exception into the shared error list instead of throwing.
 */
package BelteMex;

import java.util.List;

final class TableauOperatorVisitor extends OperatorVisitor {
   public TableauOperatorVisitor(QueryContext context, List<Exception> errors) {
      super(OperatorType.TableauOperator, context, errors);
   }

   @Override
   public void visit(SqlStatement statement, VisitState state) {
      try {
         (new TableauRewriter()).rewrite(new StatementWrapper(statement));
      } catch (Exception e) {
         this.errors.add(e);
      }

   }

   @Override
   protected boolean accepts(SqlStatement statement) {
      return this.isApplicable(statement);
   }
}
