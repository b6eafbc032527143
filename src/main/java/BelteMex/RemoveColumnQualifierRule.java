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
     * @param unsupportedColumns
     */
    public RemoveColumnQualifierRule(ConversionContext context, List<Exception> unsupportedColumns)
    {
        super(RuleType.RemoveCatalogColumnQualifier, context, unsupportedColumns);
    }

    @Override
    public void apply(QueryTree cnvQuery, ReferenceParent colRefParent)
    {
        // A new remover is built on each apply. It reports problems into the rule's inherited
        // errors list.
        QualifierRemover ribbon = new QualifierRemover(null, errors);
        ribbon.convert(cnvQuery, context, colRefParent);
    }

    @Override
    protected boolean isApplicable(QueryTree qtree)
    {
        // Applicability is decided entirely by the inherited canApply.
        return canApply(qtree);
    }

}
