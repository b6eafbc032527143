/*
 * Holds the connection, session, transaction, locking, statement cache, row source, cursor and
 * buffer that execution code uses, all public and initially null except buffer.
 */
package BelteMex;

class ExecutionContext
{
    public DbConnection connection = null;

    public DbSession session = null;

    public DbTransaction transaction = null;

    public LockManager lockManager = null;

    public StatementCache statementCache = null;

    public RowSource rowSource = null;

    public DbCursor cursor = null;

    public byte[] buffer = SharedConstants.DEFAULT_BUFFER;
}
