package BelteMex;

public class ReportEventForwarder implements ReportEngineEvents
{
    /**
     * Every public method forwards to this engine and rethrows DatabaseException as
     * UncheckedDatabaseException.
     */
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

    /**
     * A null userSession makes this object the session passed to the engine.
     */
    public ReportEventForwarder(ReportListener listener, Object userSession)
    {
        this.listener = listener;
        try
        {
            engine = new ReportEngine(this, userSession == null ? this
                : userSession);
            // Marks that the default values below are being applied.
            engine.settingDefaults = true;
            // The defaults are inactive, not secure, keep-alive on, options 0, mode 3, timeout 60,
            // and all text settings empty.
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
        // This sits outside the try, so the flag is cleared even when a default setter throws.
        engine.settingDefaults = false;
    }

    public void addEntry(String text)
    {
        try
        {
            // This builds an entry from plain text. The overload below builds one from separate
            // fields.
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

    /**
     * The alias is passed to processText, and its result is returned unchanged.
     */
    public String toText(String alias)
    {
        try
        {
            return engine.processText(alias);
        }
        catch (DatabaseException ex)
        {
            throw new UncheckedDatabaseException(ex);
        }
    }

    /**
     * Each fire method passes its arguments to the listener unchanged and does nothing without a
     * listener.
     */
    @Override
    public void fireConnectionStatus(String aCommand, int nValue, String xmlCharset)
    {
        if (listener != null)
        {
            listener.onConnectionStatus(aCommand, nValue, xmlCharset);
        }
    }

    @Override
    public void fireTransfer(String query, String statement, boolean errorLevel, long component, String component1)
    {
        if (listener != null)
        {
            listener.onTransfer(query, statement, errorLevel, component, component1);
        }
    }

    @Override
    public void fireDisconnected(int cmdType)
    {
        if (listener != null)
        {
            listener.onDisconnected(cmdType);
        }
    }

    @Override
    public void fireError(int bols, String deactivationMsg)
    {
        if (listener != null)
        {
            listener.onError(bols, deactivationMsg);
        }
    }

    @Override
    public void fireStatus(int bols, String deactivationMsg)
    {
        if (listener != null)
        {
            listener.onStatus(bols, deactivationMsg);
        }
    }

    /**
     * isSecure is passed as the same array, so any value the listener writes into it is seen by
     * the caller.
     */
    @Override
    public void fireVerify(byte[] buffer, String ePrefix, String tmp_str, String form_value, boolean[] isSecure)
    {
        if (listener != null)
        {
            listener.onVerify(buffer, ePrefix, tmp_str, form_value, isSecure);
        }
    }

    @Override
    public void fireLog(String commandStr)
    {
        if (listener != null)
        {
            listener.onLog(commandStr);
        }
    }

    @Override
    public void fireReadyToSend(int userID)
    {
        if (listener != null)
        {
            listener.onReadyToSend(userID);
        }
    }

    @Override
    public void fireData(int lRegistryTree, long lHandle, int lBlockSize, byte[] buf)
    {
        if (listener != null)
        {
            listener.onData(lRegistryTree, lHandle, lBlockSize, buf);
        }
    }

} // class ReportEventForwarder
