/*
 * Handles a statement made of one table name. The constructor skips the current token, reads a
 * qualified name and stores its normalized form with the table part copied to tableName, and write
 * prints only that name.
 */
package BelteMex;

final class KeyedStatement extends SqlStatement {
    public KeyedStatement(TokenReader reader, ExecutionContext context) throws Exception {
        super(context);
        reader.advance();
        QualifiedName name = ParserUtils.readQualifiedName(reader);
        qualifiedName = QualifiedName.normalize(name.getCatalog(), name.getSchema(), name.getTable()).toQualifiedName();
        tableName = qualifiedName.getTable();
    }

    /**
     * Used only by clone, which fills the fields through copyFrom, so no context is passed.
     */
    private KeyedStatement() {
        super(null);
    }

    @Override
    public void write(SqlWriter writer) throws Exception {
        writer.writeName(qualifiedName);
    }

    @Override
    public Object clone() {
        KeyedStatement keyedStatement = new KeyedStatement();
        keyedStatement.copyFrom(this);
        return keyedStatement;
    }

    @Override
    protected void copyFrom(SqlStatement other) {
        super.copyFrom(other);
    }
}
