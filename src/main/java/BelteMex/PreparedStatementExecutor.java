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

    public PreparedStatementExecutor(WireSession b, ServerMonitor rm,
        PreparedStatementRegistry statementCache)
    {
        super(b, rm);
        this.statementCache = statementCache;
    }

    @Override
    public ServerResponse handle(ClientRequest ec) throws Exception
    {
        monitor.trace(2, session.getSessionName(), ClientRequest.commandName(ec.getCommand()) + " " + ec.getStatementId()); //$NON-NLS-1$

        long pid = ec.getStatementId();
        byte data[] = ec.getPayload();
        // An unknown statement id fails before any of the payload is read.
        PreparedStatementInfo p = statementCache.find(pid);

        if (p == null)
        {
            throw ExceptionFactory.create(new WireProtocolException(Messages.get("No prepared SQL statement.")));
        }

        PacketReader data_in = new PacketReader(data);

        int nparams = p.parameterInfo.length;
        Charset charset = session.getCharset();
        int connFlags = session.getFlags();

        int[] types = p.types;
        Object[] values = new Object[nparams];

        // A byte and an int ahead of the parameter data are read and discarded to keep the reader
        // aligned.
        data_in.readByte();
        data_in.readInt();

        if (nparams > 0)
        {
            // The null bitmap has one bit per parameter, lowest bit first. For example, 10
            // parameters take (10+7)/8 = 2 bytes, and parameter index 9 is bit 1 of byte 1.
            byte[] nulls = data_in.readBytes((nparams+7)/8);

            // Types are sent only when this flag byte is 1. Otherwise the last ones sent stay. The
            // top bit of each type is masked off.
            if (data_in.readByte() == 1)
            {
                for (int i = 0; i < nparams; ++i)
                {
                    types[i] = data_in.readShort() & 0x7fff;
                }
            }

            for (int i = 0; i < nparams; ++i)
            {
                boolean is_null = (nulls[i / 8] & (1 << (i % 8))) > 0;

                // Parameters that already have pending data are not read from this payload.
                if (p.pendingData[i] == null)
                {
                    values[i] = is_null ? null : ParameterDecoder.decode(
                        types[i], data_in, charset);
                }
            }
        }

        // Pending data is appended to any inline value, but only for types 15, 253 and 254. A
        // pending parameter of another type stays null.
        for (int i = 0; i < nparams; ++i)
        {
            final byte[] rest = (byte[])p.pendingData[i];
            if (rest == null)
            {
                continue;
            }

            int type = types[i];
            // String parameter types receive the separately sent data as text
            if (type == 15 || type == 253
                || type == 254)
            {
                Object head = values[i];
                StringBuilder buf = new StringBuilder();
                if (head != null)
                {
                    buf.append((String)head);
                }
                buf.append(TextDecoder.decode(rest, connFlags));
                values[i] = buf.toString();
            }
        }

        ParameterList parameters = new ParameterList();

        for (int i = 0; i < nparams; ++i)
        {
            // Parameters are named by their position counted from 1.
            Parameter idmr = new Parameter("" + (i + 1), values[i]); //$NON-NLS-1$

            parameters.add(idmr);
        }

        ResultCursor rs = getExecutor(p.database).execute(p.statement, parameters);

        if (!p.statement.isQuery())
        {
            UpdateCount tid = new UpdateCount(rs.getUpdateCount(), 0,
                0, ""); //$NON-NLS-1$
            rs.close();

            return new UpdateCountResponse(session, tid, false);
        }

        try
        {
            ColumnDescriptor[] desc = ColumnDescriber.describe(rs,
                session.getOptions());

            ResultList irl = new ResultList(p.database, desc, rs);

            // The result list closes the cursor from here on. If building it fails, the cursor is
            // closed below, close errors are ignored, and the first exception is rethrown.
            irl.setAutoClose(true);

            return new ResultSetResponse(monitor, session, irl, false);
        }
        catch (Exception e)
        {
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
