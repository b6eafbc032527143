/*
 * Operator visitor for the NestedJoin type that hands each statement, cast to QueryStatement, to a
 * new NormalizationVisitor sharing this error list.
 */
package BelteMex;

import java.util.List;

final class NestedJoinVisitor extends OperatorVisitor {
   public NestedJoinVisitor(QueryContext context, List<Exception> errors) {
      super(OperatorType.NestedJoin, context, errors);
   }

   @Override
   public void visit(SqlStatement statement, VisitState state) {
      (new NormalizationVisitor(null, this.errors)).normalize((QueryStatement)statement, this.context, state);
   }

   @Override
   protected boolean accepts(SqlStatement statement) {
      return this.isApplicable(statement);
   }
}
