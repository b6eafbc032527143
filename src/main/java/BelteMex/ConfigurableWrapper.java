package BelteMex;

/**
 * Wraps ConfigurableComponent and rethrows its checked DatabaseException as
 * ComponentRuntimeException, so callers handle no checked exceptions.
 */
public class ConfigurableWrapper implements ConfigurableApi
{
    private ConfigurableComponent stream;
    private ConfigurableListener owner;
    
    public ConfigurableWrapper() {
        this(null);
    }
    
    public ConfigurableWrapper(final ConfigurableListener owner) {
        this(owner, null);
    }
    
    /**
     * A null holder means the wrapper itself is handed to the component as its holder.
     */
    public ConfigurableWrapper(final ConfigurableListener owner, final Object holder) {
        this.stream = null;
        this.owner = null;
        this.owner = owner;
        try {
            this.stream = new ConfigurableComponent(this, (holder == null) ? this : holder);
            // defaults are applied while this flag is set
            this.stream.loadingDefaults = true;
            this.stream.setEnabled(false);
            this.stream.setLevel(0);
            this.stream.setMaximum(100);
            this.stream.setMinimum(0);
            this.stream.setLimit(16);
            this.stream.setBytes(new byte[0]);
        }
        catch (DatabaseException ex) {}
        // This runs even when a default setter threw. That exception is swallowed, and the
        // defaults after it stay unset.
        this.stream.loadingDefaults = false;
    }
    
    public void setLevel(final int value) {
        try {
            this.stream.setLevel(value);
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    public byte[] getBytes() {
        return this.stream.getBytes();
    }
    
    public void setLimit(final int value) {
        try {
            this.stream.setLimit(value);
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    public String getString(final String loc) {
        try {
            return this.stream.configure(loc);
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    public void flush() {
        try {
            this.stream.flush();
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
}
