/*
 * Wraps an AuthenticatedComponent behind the AuthenticatedApi interface. The constructor builds
 * the component with this wrapper as its callback target and applies a fixed set of starting
 * values while the component's loadingDefaults flag is set. The public setters and getString
 * forward to the component and rethrow its checked DatabaseException as the unchecked
 * ComponentRuntimeException. Each on* callback is passed through to the optional owner listener
 * and is dropped when there is no owner.
 */
package BelteMex;

public class AuthenticatedWrapper implements AuthenticatedApi
{
    private AuthenticatedComponent component;
    private AuthenticatedListener owner;
    
    public AuthenticatedWrapper() {
        this(null);
    }
    
    public AuthenticatedWrapper(final AuthenticatedListener owner) {
        this(owner, null);
    }
    
    /**
     * The shorter constructors chain here with null owner and null holder. A null holder is
     * replaced by the wrapper itself, so the component always receives a non-null second argument.
     */
    public AuthenticatedWrapper(final AuthenticatedListener owner, final Object holder) {
        this.component = null;
        this.owner = null;
        this.owner = owner;
        try {
            // The component gets this wrapper as its first argument, which is the object whose on*
            // methods relay events to the owner.
            this.component = new AuthenticatedComponent(this, (holder == null) ? this : holder);
            // defaults are applied while this flag is set
            this.component.loadingDefaults = true;
            // The starting state is disabled, mode 0, not secure, empty user and password, port 0,
            // version 1, "SHA256", flags 0, 3 retries, timeout 60 and an empty path.
            this.component.setEnabled(false);
            this.component.setMode(0);
            this.component.setSecure(false);
            this.component.setUser("");
            this.component.setPort(0);
            this.component.setVersion(1);
            this.component.setPassword("");
            this.component.setHashAlgorithm("SHA256");
            this.component.setFlags(0);
            this.component.setRetries(3);
            this.component.setTimeout(60);
            this.component.setPath("");
        }
        catch (DatabaseException ex) {}
        // The flag is cleared outside the try, so it is reset even when a default setter threw a
        // DatabaseException. That exception is discarded, and any defaults after the failing
        // setter are left unapplied.
        this.component.loadingDefaults = false;
    }
    
    /**
     * The single string becomes a one-argument ComponentSetting. A failure surfaces as
     * ComponentRuntimeException, so callers need no checked-exception handling.
     */
    public void setValue(final String type) {
        try {
            this.component.setSetting(new ComponentSetting(type));
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    /**
     * Builds the four-part ComponentSetting from header, description, value and mode, in that
     * order.
     */
    public void setSetting(final int header, final String description, final String value, final String mode) {
        try {
            this.component.setSetting(new ComponentSetting(header, description, value, mode));
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    /**
     * Returns whatever the component's configure produces for the given setting name.
     */
    public String getString(final String setting) {
        try {
            return this.component.configure(setting);
        }
        catch (DatabaseException e) {
            throw new ComponentRuntimeException(e);
        }
    }
    
    @Override
    public void onStatus(final String status, final int code, final String text) {
        // Every callback follows the same rule: it forwards only when an owner was given, and
        // otherwise it is a no-op.
        if (this.owner != null) {
            this.owner.onStatus(status, code, text);
        }
    }
    
    @Override
    public void onProgress(final int percent) {
        if (this.owner != null) {
            this.owner.onProgress(percent);
        }
    }
    
    @Override
    public void onError(final int code, final String message) {
        if (this.owner != null) {
            this.owner.onError(code, message);
        }
    }
    
    @Override
    public void onProperty(final String name, final String value) {
        if (this.owner != null) {
            this.owner.onProperty(name, value);
        }
    }
    
    @Override
    public void onResponse(final int code, final String text, final int length) {
        if (this.owner != null) {
            this.owner.onResponse(code, text, length);
        }
    }
    
    @Override
    public void onWarning(final int code, final String message) {
        if (this.owner != null) {
            this.owner.onWarning(code, message);
        }
    }
    
    @Override
    public void onServerAuthentication(final byte[] key, final String fingerprint, final String algorithm, final String status, final boolean[] accept) {
        // Because accept is an array, any value the owner writes into it is seen by the code that
        // raised the event.
        if (this.owner != null) {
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
    public void onStateChanged(final int state) {
        if (this.owner != null) {
            this.owner.onStateChanged(state);
        }
    }
    
    @Override
    public void onTransfer(final int direction, final long count, final int percent, final byte[] data, final boolean last) {
        if (this.owner != null) {
            // Direction, byte count, percentage, data chunk and last flag are passed on unchanged.
            this.owner.onTransfer(direction, count, percent, data, last);
        }
    }
}
