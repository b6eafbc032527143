/*
 * Looks up a cached prepared statement by id, decodes its parameters from the request payload, and
 * runs it. The result becomes an update-count or a result-set response. The payload is read in
 * order: one byte, an int, a null bitmap, a type flag byte, optional 16-bit types, then values for
 * non-null parameters. Separately sent data is appended as text for string-typed parameters. The
 * types array belongs to the cached statement, so the types sent with one execution stay in use
 * for later ones.
 */
package BelteMex;

import java.nio.charset.Charset;

/**
 * Executes a prepared statement with the supplied parameters. If the prepared
 * statement generates a query, the result set is returned. Otherwise an
 * update count is returned.
 */
final class PreparedStatementExecutor extends StatementHandler
{
    private final PreparedStatementRegistry statementCache;

    public PreparedStatementExecutor(WireSession session, ServerMonitor monitor,
        PreparedStatementRegistry statementCache)
    {
        super(session, monitor);
        this.statementCache = statementCache;
    }

    @Override
    public ServerResponse handle(ClientRequest request) throws Exception
    {
        monitor.trace(2, session.getSessionName(), ClientRequest.commandName(request.getCommand()) + " " + request.getStatementId()); //$NON-NLS-1$

        long statementId = request.getStatementId();
        byte payload[] = request.getPayload();
        PreparedStatementInfo prepared = statementCache.find(statementId);

        if (prepared == null)
        {
            // An unknown statement id ends the request with a wire protocol error.
            throw ExceptionFactory.create(new WireProtocolException(Messages.get("No prepared SQL statement.")));
        }

        PacketReader reader = new PacketReader(payload);

        int paramCount = prepared.parameterInfo.length;
        Charset charset = session.getCharset();
        int connFlags = session.getFlags();

        int[] types = prepared.types;
        Object[] values = new Object[paramCount];

        // The leading byte and int are read only to move past them.
        reader.readByte();
        reader.readInt();

        if (paramCount > 0)
        {
            // One bit per parameter, rounded up to whole bytes: 10 parameters give 2 bytes.
            // Parameter 9 is bit 1 of byte 1.
            byte[] nulls = reader.readBytes((paramCount+7)/8);

            // Types are sent only when this flag byte is 1. Otherwise the last ones sent stay. The
            // top bit of each type is masked off.
            if (reader.readByte() == 1)
            {
                for (int i = 0; i < paramCount; ++i)
                {
                    types[i] = reader.readShort() & 0x7fff;
                }
            }

            for (int i = 0; i < paramCount; ++i)
            {
                boolean isNull = (nulls[i / 8] & (1 << (i % 8))) > 0;

                if (prepared.pendingData[i] == null)
                {
                    // A null parameter reads no bytes, which keeps the reader aligned with the
                    // next value.
                    values[i] = isNull ? null : ParameterDecoder.decode(
                        types[i], reader, charset);
                }
            }
        }

        for (int i = 0; i < paramCount; ++i)
        {
            final byte[] pending = (byte[])prepared.pendingData[i];
            if (pending == null)
            {
                continue;
            }

            int type = types[i];
            // String parameter types receive the separately sent data as text
            if (type == 15 || type == ColumnDescriptor.VAR_STRING
                || type == 254)
            {
                Object inline = values[i];
                StringBuilder text = new StringBuilder();
                if (inline != null)
                {
                    text.append((String)inline);
                }
                // Separately sent bytes are decoded with the connection flags and appended after
                // any inline text.
                text.append(TextDecoder.decode(pending, connFlags));
                values[i] = text.toString();
            }
        }

        ParameterList parameters = new ParameterList();

        for (int i = 0; i < paramCount; ++i)
        {
            // Parameters are named by 1-based position: "1", "2", and so on.
            Parameter parameter = new Parameter("" + (i + 1), values[i]); //$NON-NLS-1$

            parameters.add(parameter);
        }

        ResultCursor rs = getExecutor(prepared.database).execute(prepared.statement, parameters);

        if (!prepared.statement.isQuery())
        {
            UpdateCount updateCount = new UpdateCount(rs.getUpdateCount(), 0,
                0, ""); //$NON-NLS-1$
            // For a non-query the cursor is closed before the update count is returned.
            rs.close();

            return new UpdateCountResponse(session, updateCount, false);
        }

        try
        {
            ColumnDescriptor[] columns = ColumnDescriber.describe(rs,
                session.getOptions());

            ResultList results = new ResultList(prepared.database, columns, rs);

            results.setAutoClose(true);

            return new ResultSetResponse(monitor, session, results, false);
        }
        catch (Exception e)
        {
            // If describing or wrapping the result fails, the cursor is closed and any close error
            // is ignored, so the original exception is the one rethrown.
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch  (Exception e2)
                {
                }
            }

            throw e;
        }
    }
}
