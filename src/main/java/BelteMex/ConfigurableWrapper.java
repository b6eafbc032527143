/*
 * Wraps a ConfigurableComponent behind ConfigurableApi. The constructor creates the component with
 * this wrapper as its callback target, then sets defaults under loadingDefaults: disabled, level
 * 0, maximum 100, minimum 0, limit 16 and an empty byte array. The level and limit setters,
 * getString and flush forward to the component and rethrow DatabaseException as
 * ComponentRuntimeException.
 */
package BelteMex;

public class ConfigurableWrapper implements ConfigurableApi
{
    private ConfigurableComponent component;
    private ConfigurableListener owner;
    
    public ConfigurableWrapper() {
        this(null);
    }
    
    public ConfigurableWrapper(final ConfigurableListener owner) {
        this(owner, null);
    }
    
    /**
     * A null holder is replaced by this wrapper before the component is built.
     */
    public ConfigurableWrapper(final ConfigurableListener owner, final Object holder) {
        this.component = null;
        this.owner = null;
        this.owner = owner;
        try {
            this.component = new ConfigurableComponent(this, (holder == null) ? this : holder);
            // defaults are applied while this flag is set
            this.component.loadingDefaults = true;
            this.component.setEnabled(false);
            this.component.setLevel(0);
            this.component.setMaximum(100);
            this.component.setMinimum(0);
            this.component.setLimit(16);
            this.component.setBytes(new byte[0]);
        }
        catch (DatabaseException ex) {}
        // The flag is reset even when a default setter failed, because that DatabaseException is
        // caught and dropped above.
        this.component.loadingDefaults = false;
    }
    
    public void setLevel(final int value) {
        try {
            this.component.setLevel(value);
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    public byte[] getBytes() {
        // Returns the component's array directly, with no exception wrapping.
        return this.component.getBytes();
    }
    
    public void setLimit(final int value) {
        try {
            this.component.setLimit(value);
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    public String getString(final String setting) {
        try {
            return this.component.configure(setting);
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    /**
     * Any DatabaseException from the component's flush reaches the caller as
     * ComponentRuntimeException.
     */
    public void flush() {
        try {
            this.component.flush();
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
}
