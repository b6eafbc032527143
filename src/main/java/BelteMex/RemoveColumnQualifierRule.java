package BelteMex;

import java.util.List;

/**
 * Rule for Remove the Catalog Column Qualifier.
 * 
 *         This transformer removes the catalog column qualifier of the form
 *         <tablename>.<columnName>.
 */
public final class RemoveColumnQualifierRule extends ConversionRule
{
    /**
     * Constructor
     * 
     * @param context
     * @param errors
     */
    public RemoveColumnQualifierRule(ConversionContext context, List<Exception> errors)
    {
        super(RuleType.RemoveCatalogColumnQualifier, context, errors);
    }

    @Override
    public void apply(QueryTree query, ReferenceParent colRefParent)
    {
        // A new remover is built on each apply. It reports problems into the rule's inherited
        // errors list.
        QualifierRemover remover = new QualifierRemover(null, errors);
        remover.convert(query, context, colRefParent);
    }

    @Override
    protected boolean isApplicable(QueryTree query)
    {
        // Applicability is decided entirely by the inherited canApply.
        return canApply(query);
    }

}
