/*
 * Rewrites SQL expressions for a target database. In the select list, ROW_NUMBER over a window
 * with no partition and no frame becomes the placeholder function _ROW_NUMBER_, and the window's
 * ORDER BY is merged into the statement's. DATABASE, SCHEMA and MYSQL_SYSTEM_VARIABLE calls in
 * columns or criteria get the database name appended as an extra argument. Other expressions are
 * offered to the rule list, then passed to the base rewrite. rewriteExpression rewrites function
 * arguments before the function itself.
 */
package BelteMex;

import java.util.ArrayList;

final class RowNumberRewriter extends ExpressionRewriter
{
    private final String database;
    private final ArrayList<RewriteRule> rules;
    
    /**
     * The order matters, because the first rule whose matches is true is the only one applied to
     * an expression.
     */
    public RowNumberRewriter(final String database) {
        this.rules = new ArrayList<RewriteRule>();
        this.database = database;
        this.rules.add(new IfNullRule());
        this.rules.add(new ConcatRule());
        this.rules.add(new SubstringRule());
        this.rules.add(new DateAddRule());
        this.rules.add(new DateSubRule());
        this.rules.add(new DateDiffRule());
        this.rules.add(new CastRule());
        this.rules.add(new ConvertRule());
        this.rules.add(new TrimRule());
        this.rules.add(new LocateRule());
        this.rules.add(new NowRule());
        this.rules.add(new CurDateRule());
        this.rules.add(new CurTimeRule());
        this.rules.add(new UtcTimestampRule());
        this.rules.add(new ExtractRule());
        this.rules.add(new DayNameRule());
        this.rules.add(new DateFormatRule());
        this.rules.add(new LengthRule());
        this.rules.add(new RoundRule());
        this.rules.add(new TruncateRule());
        this.rules.add(new UserRule());
    }
    
    @Override
    protected SqlExpression rewrite(SqlExpression expression) throws Exception {
        if (expression instanceof FunctionCall && this.clausePart == ClausePart.COLUMNS && StringUtil.equalsIgnoreCase("ROW_NUMBER", expression.getName())) {
            final FunctionCall func = (FunctionCall)expression;
            if (func.getWindow() == null) {
                // A ROW_NUMBER without a window is returned as-is, skipping both the rule list and
                // the base rewrite.
                return expression;
            }
            final WindowSpec window = func.getWindow();
            // A partition or a frame disqualifies the call; it then falls through to the checks
            // below.
            if ((window.getPartitionBy() == null || window.getPartitionBy().size() == 0) && window.getFrame() == null) {
                if (window.getOrderBy() != null && this.statement instanceof SelectStatement) {
                    final SqlList oldOrderBys = ((SelectStatement)this.statement).getOrderBy();
                    // Window keys are appended after the existing ones. For example, ORDER BY a
                    // with OVER (ORDER BY b) becomes ORDER BY a, b.
                    oldOrderBys.addAll(window.getOrderBy());
                    ((SelectStatement)this.statement).setOrderBy(oldOrderBys);
                }
                // The placeholder carries the call's alias when it has one, and "ROW_NUMBER"
                // otherwise.
                if (func.hasAlias()) {
                    return new FunctionExpression("_ROW_NUMBER_", func.getAlias(), new NodeList<SqlValue>(), null);
                }
                return new FunctionExpression("_ROW_NUMBER_", "ROW_NUMBER", new NodeList<SqlValue>(), null);
            }
        }
        if (expression instanceof FunctionCall && (this.clausePart == ClausePart.CRITERIA || this.clausePart == ClausePart.COLUMNS)) {
            final FunctionCall func = (FunctionCall)expression;
            if (StringUtil.equalsIgnoreCase("DATABASE", func.getName()) || StringUtil.equalsIgnoreCase("SCHEMA", func.getName()) || StringUtil.equalsIgnoreCase("MYSQL_SYSTEM_VARIABLE", func.getName())) {
                // The call is cloned and the clone gets the database name as a final string
                // literal. The original node is left unchanged.
                final FunctionCall newFunc = (FunctionCall)func.clone();
                newFunc.getArguments().add(new LiteralExpression(LiteralType.STRING, this.database));
                return newFunc;
            }
        }
        for (final RewriteRule rule : this.rules) {
            if (rule.matches(expression)) {
                expression = rule.apply(expression);
                // Only one rule applies; its result still goes through the base rewrite below.
                break;
            }
        }
        return super.rewrite(expression);
    }
    
    @Override
    protected SqlValue rewriteExpression(final SqlValue exp) throws Exception {
        if (exp instanceof FunctionCall) {
            final FunctionCall func = (FunctionCall)exp;
            // Each argument is replaced in place by its rewritten form, depth first, before the
            // function itself is rewritten.
            for (int i = 0; i < func.getArguments().size(); ++i) {
                final SqlValue newExp = this.rewriteExpression((SqlValue)func.getArguments().get(i));
                func.getArguments().set(i, newExp);
            }
        }
        return super.rewriteExpression(exp);
    }
}
