/*
 * Runs an offset rewrite, using the given schema, over each statement it visits. Any failure is
 * added to the shared error list instead of being thrown, so one bad statement does not stop the
 * rest.
 */
package BelteMex;

import java.util.List;

public class StatementNormalizer extends StatementProcessor {

    private SchemaProvider schema;

    public StatementNormalizer(ProcessorEnvironment env, SchemaProvider schema,
                               List<Exception> errors) {
        super(ProcessorType.OffsetNormalizer, env, errors);
        this.schema = schema;
    }

    @Override
    public void visitStatement(SqlStatement statement, VisitContext context) {
        try {
            // The statement is wrapped in a query and handed to a new rewriter on every visit.
            new OffsetRewriter(schema).rewrite(new SqlQuery(statement));
        } catch (Exception ex) {
            errors.add(ex);
        }
    }

    @Override
    protected boolean accepts(SqlStatement stmt) {
        return isApplicable(stmt);
    }
}
