package BelteMex;

/**
 * Wraps AuthenticatedComponent and rethrows its DatabaseException as ComponentRuntimeException.
 * Each component event is forwarded to the owner only when one is set.
 */
public class AuthenticatedWrapper implements AuthenticatedApi
{
    private AuthenticatedComponent stream;
    private AuthenticatedListener owner;
    
    public AuthenticatedWrapper() {
        this(null);
    }
    
    public AuthenticatedWrapper(final AuthenticatedListener owner) {
        this(owner, null);
    }
    
    /**
     * A null holder passes the wrapper itself as the component's holder.
     */
    public AuthenticatedWrapper(final AuthenticatedListener owner, final Object holder) {
        this.stream = null;
        this.owner = null;
        this.owner = owner;
        try {
            this.stream = new AuthenticatedComponent(this, (holder == null) ? this : holder);
            // defaults are applied while this flag is set
            this.stream.loadingDefaults = true;
            this.stream.setEnabled(false);
            this.stream.setMode(0);
            this.stream.setSecure(false);
            this.stream.setUser("");
            this.stream.setPort(0);
            this.stream.setVersion(1);
            this.stream.setPassword("");
            // Defaults include SHA256 hashing, three retries and version 1.
            this.stream.setHashAlgorithm("SHA256");
            this.stream.setFlags(0);
            this.stream.setRetries(3);
            this.stream.setTimeout(60);
            this.stream.setPath("");
        }
        catch (DatabaseException ex) {}
        // This runs even when a default setter threw. That exception is swallowed, and the
        // defaults after it stay unset.
        this.stream.loadingDefaults = false;
    }
    
    /**
     * setValue and setSetting both pass a new ComponentSetting to the component; only the
     * constructor arguments differ.
     */
    public void setValue(final String type) {
        try {
            this.stream.setSetting(new ComponentSetting(type));
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    public void setSetting(final int header, final String description, final String value, final String mode) {
        try {
            this.stream.setSetting(new ComponentSetting(header, description, value, mode));
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    /**
     * The result of configure is returned as is, and failures surface as
     * ComponentRuntimeException.
     */
    public String getString(final String loc) {
        try {
            return this.stream.configure(loc);
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    /**
     * With no owner, this and every callback below is a silent no-op, so events are dropped.
     */
    @Override
    public void onStatus(final String encoded, final int size, final String dataOffset) {
        if (this.owner != null) {
            this.owner.onStatus(encoded, size, dataOffset);
        }
    }
    
    @Override
    public void onProgress(final int capacity) {
        if (this.owner != null) {
            this.owner.onProgress(capacity);
        }
    }
    
    @Override
    public void onError(final int flags, final String type) {
        if (this.owner != null) {
            this.owner.onError(flags, type);
        }
    }
    
    @Override
    public void onProperty(final String dictFileName, final String dictPath) {
        if (this.owner != null) {
            this.owner.onProperty(dictFileName, dictPath);
        }
    }
    
    @Override
    public void onResponse(final int blockSize, final String singleQuotes, final int lineCount) {
        if (this.owner != null) {
            this.owner.onResponse(blockSize, singleQuotes, lineCount);
        }
    }
    
    @Override
    public void onWarning(final int flags, final String type) {
        if (this.owner != null) {
            this.owner.onWarning(flags, type);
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
    public void onStateChanged(final int elements) {
        if (this.owner != null) {
            this.owner.onStateChanged(elements);
        }
    }
    
    @Override
    public void onTransfer(final int pass, final long total, final int pageSize, final byte[] dictPath, final boolean lines) {
        if (this.owner != null) {
            this.owner.onTransfer(pass, total, pageSize, dictPath, lines);
        }
    }
}
