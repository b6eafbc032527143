/*
 * Represents an ALTER operation of kind ADD_CONSTRAINT that holds the constraint definition and,
 * optionally, the table it targets. Both fields are final.
 */
package BelteMex;

public final class ConstraintOperation extends AlterOperation
{
    private final ConstraintDefinition constraint;
    private final TableReference table;
    
    public ConstraintOperation(final TableReference table, final ConstraintDefinition constraint) {
        super(AlterKind.ADD_CONSTRAINT);
        this.table = table;
        this.constraint = constraint;
    }
    
    public ConstraintOperation(final ConstraintDefinition constraint) {
        // With this constructor the table is null, so getTable can return null.
        this(null, constraint);
    }
    
    public ConstraintDefinition getConstraint() {
        return this.constraint;
    }
    
    public TableReference getTable() {
        return this.table;
    }
}
