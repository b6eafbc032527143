/*
 * Wraps a ReportEngine, applies fixed defaults to it at construction, and forwards its callbacks
 * to an optional ReportListener. The engine receives this object as its event sink, plus the given
 * user session, or this object when none is given. addEntry and toText pass through to the engine
 * and rethrow DatabaseException unchecked. Every fire method only calls the listener, and does
 * nothing when none is set.
 */
package BelteMex;

public class ReportEventForwarder implements ReportEngineEvents
{
    private ReportEngine engine = null;
    private ReportListener listener = null;

    // *******************************************************************************
    // Construction
    // *******************************************************************************
    public ReportEventForwarder()
    {
        this(null);
    }

    public ReportEventForwarder(ReportListener listener)
    {
        this(listener, null);
    }

    public ReportEventForwarder(ReportListener listener, Object userSession)
    {
        this.listener = listener;
        try
        {
            engine = new ReportEngine(this, userSession == null ? this
                : userSession);
            // Marks that the default values below are being applied.
            engine.settingDefaults = true;
            engine.setActive(false);
            engine.setLocalHost("");
            engine.setRemoteHost("");
            engine.setSecure(false);
            engine.setKeepAlive(true);
            engine.setUser("");
            engine.setPassword("");
            engine.setIdentifier("");
            engine.setOptions(0);
            engine.setMode(3);
            engine.setTimeout(60);
            engine.setPath("");
        }
        catch (DatabaseException ex)
        {
        }
        // The flag is cleared outside the try, so it is also reset when a setter throws.
        engine.settingDefaults = false;
    }

    public void addEntry(String text)
    {
        try
        {
            // Entry from free text. The overload below builds one from user id, server, database
            // and instance name.
            engine.addEntry(new ReportEntry(text));
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    public void addEntry(int userID, String server, String database, String instanceName)
    {
        try
        {
            engine.addEntry(new ReportEntry(userID, server, database, instanceName));
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    public String toText(String alias)
    {
        try
        {
            // The alias is handed to the engine's processText, and its text result is returned.
            return engine.processText(alias);
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    @Override
    public void fireConnectionStatus(String event, int code, String text)
    {
        // Events are dropped, not queued, while no listener is set.
        if (listener != null)
        {
            listener.onConnectionStatus(event, code, text);
        }
    }

    @Override
    public void fireTransfer(String query, String statement, boolean error, long count, String text)
    {
        if (listener != null)
        {
            listener.onTransfer(query, statement, error, count, text);
        }
    }

    @Override
    public void fireDisconnected(int code)
    {
        if (listener != null)
        {
            listener.onDisconnected(code);
        }
    }

    @Override
    public void fireError(int code, String message)
    {
        if (listener != null)
        {
            listener.onError(code, message);
        }
    }

    @Override
    public void fireStatus(int code, String message)
    {
        if (listener != null)
        {
            listener.onStatus(code, message);
        }
    }

    /**
     * accept is passed as the same array, so any value the listener writes into it is seen by
     * the caller.
     */
    @Override
    public void fireVerify(byte[] data, String subject, String issuer, String status, boolean[] accept)
    {
        if (listener != null)
        {
            listener.onVerify(data, subject, issuer, status, accept);
        }
    }

    @Override
    public void fireLog(String message)
    {
        if (listener != null)
        {
            listener.onLog(message);
        }
    }

    @Override
    public void fireReadyToSend(int code)
    {
        if (listener != null)
        {
            listener.onReadyToSend(code);
        }
    }

    @Override
    public void fireData(int kind, long handle, int size, byte[] data)
    {
        if (listener != null)
        {
            // The data array is passed on as is, not copied.
            listener.onData(kind, handle, size, data);
        }
    }

} // class ReportEventForwarder
