/*
 * Optimization rule for the criteria-minimizing phase. Statements with criteria are minimized and
 * statements with only conditions are simplified, and a minimizer failure is added to the shared
 * error list instead of stopping the run.
 */
package BelteMex;

import java.util.List;

final class MinimizeVisitor extends OptimizationRule {
    private PropertySource settings;

    public MinimizeVisitor(QueryContext context, PropertySource settings, List<Exception> errors) {
        super(OptimizationPhase.MinimizeCriteria, context, errors);
        this.settings = settings;
    }

    @Override
    public void visit(SqlStatement statement, VisitorState state) {
        // Criteria are checked first, so a statement with both criteria and conditions takes only
        // this branch.
        if (hasCriteria(statement)) {
            try {
                boolean caseSensitive = false;
                if (this.settings != null) {
                    // Case-sensitive only when QueryEngineMode equals CaseSensitive, ignoring
                    // case; null settings or any other value leave it false.
                    caseSensitive = TextUtil.equalsIgnoreCase("CaseSensitive", this.settings.getProperty("QueryEngineMode"));
                }
                new CriteriaMinimizer(caseSensitive).minimize(new StatementWrapper(statement));
            } catch (Exception e) {
                this.errors.add(e);
            }
        } else if (hasConditions(statement)) {
            new ConditionSimplifier(null, this.errors).simplify(statement, this.queryContext, state);
        }
    }

    @Override
    protected boolean accepts(SqlStatement statement) {
        return hasCriteria(statement) || hasConditions(statement);
    }
}
