/*
 * Wraps a LoggerComponent behind LoggerApi. The constructor creates the component with this
 * wrapper as its callback target and applies defaults under loadingDefaults: disabled, not secure,
 * mode 0, empty path, flags 0 and timeout 60. setLogFile and log pass settings to the component,
 * and getString reads a configured value; all three rethrow DatabaseException as
 * ComponentRuntimeException. Each on* callback is relayed to the optional owner listener and
 * ignored when there is none.
 */
package BelteMex;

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
     * Both shorter constructors end here. A null holder is replaced by this wrapper.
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
        // Reset whether or not a default setter threw, since that DatabaseException is caught and
        // discarded above.
        this.logger.loadingDefaults = false;
    }
    
    public void setLogFile(final String logFile) {
        try {
            // The log file name is sent as a one-argument ComponentSetting.
            this.logger.setSetting(new ComponentSetting(logFile));
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    public void log(final int type, final String sid, final String action, final String attr) {
        try {
            // One log entry is sent as a four-part ComponentSetting in the order type, sid,
            // action, attr.
            this.logger.setSetting(new ComponentSetting(type, sid, action, attr));
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    public String getString(final String setting) {
        try {
            // Returns the component's configure result for the named setting.
            return this.logger.configure(setting);
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    @Override
    public void onReady(final boolean ready) {
        // Like every callback here, this forwards only when an owner exists.
        if (this.owner != null) {
            this.owner.onReady(ready);
        }
    }
    
    @Override
    public void onConfirm(final boolean[] accept) {
        if (this.owner != null) {
            // The owner answers by writing into the accept array, which the caller then reads
            // back.
            this.owner.onConfirm(accept);
        }
    }
    
    @Override
    public void onError(final int code, final String message) {
        if (this.owner != null) {
            this.owner.onError(code, message);
        }
    }
    
    @Override
    public void onStatus(final String status, final int code, final String text) {
        if (this.owner != null) {
            this.owner.onStatus(status, code, text);
        }
    }
    
    @Override
    public void onWarning(final int code, final String message) {
        if (this.owner != null) {
            this.owner.onWarning(code, message);
        }
    }
    
    @Override
    public void onStart() {
        if (this.owner != null) {
            this.owner.onStart();
        }
    }
    
    @Override
    public void onNotice(final int code, final String message) {
        if (this.owner != null) {
            this.owner.onNotice(code, message);
        }
    }
    
    @Override
    public void onHeader(final int code, final String name, final String value) {
        if (this.owner != null) {
            this.owner.onHeader(code, name, value);
        }
    }
    
    @Override
    public void onServerAuthentication(final byte[] key, final String fingerprint, final String algorithm, final String status, final boolean[] accept) {
        if (this.owner != null) {
            // Key bytes, fingerprint, algorithm, status and the accept array are all passed on
            // unchanged.
            this.owner.onServerAuthentication(key, fingerprint, algorithm, status, accept);
        }
    }
    
    @Override
    public void onSecurityStatus(final String message) {
        if (this.owner != null) {
            this.owner.onSecurityStatus(message);
        }
    }
    
    @Override
    public void onEnd() {
        if (this.owner != null) {
            this.owner.onEnd();
        }
    }
    
    @Override
    public void onData(final long offset, final byte[] data) {
        if (this.owner != null) {
            // The offset and data chunk are passed on as received.
            this.owner.onData(offset, data);
        }
    }
}
