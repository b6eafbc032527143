/*
 * Optimizer rule that wraps each statement in a StatementNode and runs a KeyColumnMinimizer over
 * it, ignoring parameter values, and applies only where isSupported accepts the statement.
 */
package BelteMex;

import java.util.List;

/**
 * Applies the MinimizeIsnullKeyColumn rule to a statement; failures are collected as issues.
 */
final class MinimizeIsnullKeyColumnRule extends OptimizerRule {

    public MinimizeIsnullKeyColumnRule(QueryContext context, List<Exception> issues) {
        super(RuleType.MinimizeIsnullKeyColumn, context, issues);
    }

    @Override
    public void applyRule(SqlStatement stmt, ParameterValues parameterValues) {
        try {
            new KeyColumnMinimizer(context).apply(new StatementNode(stmt));
        } catch (Exception e) {
            issues.add(e);
        }
    }

    @Override
    protected boolean isApplicable(SqlStatement stmt) {
        return isSupported(stmt);
    }
}
