package BelteMex;

/**
 * Wraps LoggerComponent and rethrows its DatabaseException as ComponentRuntimeException. Every
 * component event is forwarded to the owner when one is set.
 */
public class LoggerWrapper implements LoggerApi
{
    private LoggerComponent logger;
    private LoggerListener owner;
    
    public LoggerWrapper() {
        this(null);
    }
    
    public LoggerWrapper(final LoggerListener owner) {
        this(owner, null);
    }
    
    /**
     * A null holder makes the wrapper its own holder for the component.
     */
    public LoggerWrapper(final LoggerListener owner, final Object holder) {
        this.logger = null;
        this.owner = null;
        this.owner = owner;
        try {
            this.logger = new LoggerComponent(this, (holder == null) ? this : holder);
            // defaults are applied while this flag is set
            this.logger.loadingDefaults = true;
            this.logger.setEnabled(false);
            this.logger.setSecure(false);
            this.logger.setMode(0);
            this.logger.setPath("");
            this.logger.setFlags(0);
            this.logger.setTimeout(60);
        }
        catch (DatabaseException ex) {}
        // This runs even when a default setter threw. That exception is swallowed, and the
        // defaults after it stay unset.
        this.logger.loadingDefaults = false;
    }
    
    /**
     * setLogFile and log both hand the component a new ComponentSetting; only the constructor
     * arguments differ.
     */
    public void setLogFile(final String header) {
        try {
            this.logger.setSetting(new ComponentSetting(header));
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    /**
     * Each call builds a fresh setting from the four arguments, and the wrapper keeps none of
     * them.
     */
    public void log(final int type, final String sid, final String action, final String attr) {
        try {
            this.logger.setSetting(new ComponentSetting(type, sid, action, attr));
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    public String getString(final String data) {
        try {
            return this.logger.configure(data);
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    /**
     * With no owner, this and every event callback below is a silent no-op.
     */
    @Override
    public void onReady(final boolean buffer) {
        if (this.owner != null) {
            this.owner.onReady(buffer);
        }
    }
    
    @Override
    public void onConfirm(final boolean[] flags) {
        if (this.owner != null) {
            this.owner.onConfirm(flags);
        }
    }
    
    @Override
    public void onError(final int opt, final String param) {
        if (this.owner != null) {
            this.owner.onError(opt, param);
        }
    }
    
    @Override
    public void onStatus(final String result, final int cntl, final String gkey) {
        if (this.owner != null) {
            this.owner.onStatus(result, cntl, gkey);
        }
    }
    
    @Override
    public void onWarning(final int flags, final String type) {
        if (this.owner != null) {
            this.owner.onWarning(flags, type);
        }
    }
    
    @Override
    public void onStart() {
        if (this.owner != null) {
            this.owner.onStart();
        }
    }
    
    @Override
    public void onNotice(final int opt, final String scp) {
        if (this.owner != null) {
            this.owner.onNotice(opt, scp);
        }
    }
    
    @Override
    public void onHeader(final int pass, final String enc, final String lkey) {
        if (this.owner != null) {
            this.owner.onHeader(pass, enc, lkey);
        }
    }
    
    @Override
    public void onServerAuthentication(final byte[] dictPath, final String label, final String type, final String srcSize, final boolean[] unused) {
        if (this.owner != null) {
            this.owner.onServerAuthentication(dictPath, label, type, srcSize, unused);
        }
    }
    
    @Override
    public void onSecurityStatus(final String param) {
        if (this.owner != null) {
            this.owner.onSecurityStatus(param);
        }
    }
    
    @Override
    public void onEnd() {
        if (this.owner != null) {
            this.owner.onEnd();
        }
    }
    
    @Override
    public void onData(final long value, final byte[] start) {
        if (this.owner != null) {
            this.owner.onData(value, start);
        }
    }
}
