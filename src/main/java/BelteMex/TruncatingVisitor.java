/*
 * Cuts over-long default-derived column names in a query's select list to 128 characters. Compound
 * queries are split and both sides are processed; other statement kinds are ignored.
 */
package BelteMex;

import java.util.List;

public class TruncatingVisitor extends StatementVisitor {
   public TruncatingVisitor(StatementVisitor parent, List<Exception> errors) {
      super(parent, errors);
   }

   @Override
   public void visit(SqlStatement statement, QueryContext context, VisitState state) throws Exception {
      if (statement instanceof QueryStatement) {
         if (statement instanceof CompoundStatement) {
            // Left side first, then right, with the same context and state; nested compounds
            // recurse further.
            this.visit(((CompoundStatement)statement).getLeft(), context, state);
            this.visit(((CompoundStatement)statement).getRight(), context, state);
         } else {
            (new StatementValidator(this, this.errors, context, state)).validate(statement);
            // Any non-compound QueryStatement is taken to be a SelectStatement here.
            SelectStatement select = (SelectStatement)statement;
            // The rebuilt list keeps every column in its original order, replacing only the cut
            // ones.
            NodeList columns = new NodeList<>();
            boolean truncated = false;

            for (SelectColumn column : select.getColumns()) {
               // Default-derived column names longer than 128 characters are cut to 128
               if (column instanceof ColumnReference && StringUtil.areEqual(column.getName(), (new ColumnReference(column.getTable(), ((ColumnReference)column).getColumnName())).getName()) && column.getName().length() > 128) {
                  truncated = true;
                  // For a 200-character name this keeps characters 0 through 127; the new column
                  // keeps the same table, column name, data type and qualifier.
                  String name = column.getName().substring(0, 128);
                  if (column instanceof AggregateColumn) {
                     columns.add(new AggregateColumn(column.getTable(), name, ((AggregateColumn)column).getColumnName(), column.getDataType(), ((AggregateColumn)column).getQualifier(), ((AggregateColumn)column).getFunction()));
                  } else {
                     columns.add(new ColumnReference(column.getTable(), name, ((ColumnReference)column).getColumnName(), column.getDataType(), ((ColumnReference)column).getQualifier()));
                  }
               } else {
                  columns.add(column);
               }
            }

            // The select list is replaced only when at least one name was cut, so an untouched
            // query keeps its original list.
            if (truncated) {
               select.setColumns(columns);
            }
         }
      }
   }
}
