/*
 * Wraps a Session whose event handler is this object. Commands and expressions go down to the
 * session, and each callback the session raises comes back through the SessionHandler methods,
 * which pass it unchanged to an optional inner listener or drop it. Every constructor ends in the
 * three-argument one, so each instance configures its session with the same defaults. A checked
 * DatabaseException from execute or query is rethrown as UncheckedDatabaseException.
 */
package BelteMex;

public class DelegatingListener implements SessionHandler {
    /**
     * Assigned only in the constructor and used by execute and query afterwards.
     */
    private Session session = null;
    /**
     * May be null; each callback checks it first, so a null listener discards every event.
     */
    private SessionHandler listener = null;

    /**
     * With no listener and no owner, the session owner becomes this object and all callbacks are
     * discarded.
     */
    public DelegatingListener() {
        this(null);
    }

    public DelegatingListener(SessionHandler handler) {
        this(handler, null);
    }

    public DelegatingListener(SessionHandler handler, Object owner) {
        this.listener = handler;
        try {
            // A null owner falls back to this object, so the session never receives a null owner.
            this.session = new Session(this, owner == null ? this : owner);
            // configuring is raised for the default setters below. If one setter throws
            // DatabaseException, the setters after it are skipped and the error is swallowed.
            this.session.configuring = true;
            this.session.setReadOnly(false);
            this.session.setIsolationLevel(0);
            this.session.setCatalog("");
            this.session.setQueryTimeout(0);
            this.session.setMaxRows(0);
            this.session.setAutoCommit(true);
            this.session.setHoldability(2);
            this.session.setFetchSize(0);
            this.session.setMaxFieldSize(0);
            this.session.setUser("");
            this.session.setPassword("");
            this.session.setPort(0);
            this.session.setRetryCount(3);
            this.session.setLoginTimeout(60);
        } catch (DatabaseException e) {
        }
        // Runs after the try block whether or not every default was applied, so later execute and
        // query calls see configuring cleared.
        this.session.configuring = false;
    }

    public void execute(String command) {
        try {
            this.session.execute(new Command(command));
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    /**
     * Same as the text form, but the Command is built from its four parts.
     */
    public void execute(int kind, String command, String target, String argument) {
        try {
            this.session.execute(new Command(kind, command, target, argument));
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    /**
     * Unlike execute, this passes the raw string to the session without wrapping it in a Command.
     */
    public String query(String expression) {
        try {
            return this.session.evaluate(expression);
        } catch (DatabaseException e) {
            throw new UncheckedDatabaseException(e);
        }
    }

    /**
     * Every callback below follows one pattern: it forwards all arguments, arrays included, to the
     * inner listener as they are, or does nothing when no listener was given.
     */
    @Override
    public void onError(String source, String state, String message, int code, String detail) {
        if (this.listener != null) {
            this.listener.onError(source, state, message, code, detail);
        }
    }

    @Override
    public void onMessage(int code, String message) {
        if (this.listener != null) {
            this.listener.onMessage(code, message);
        }
    }

    @Override
    public void onWarning(String state, int code, String message) {
        if (this.listener != null) {
            this.listener.onWarning(state, code, message);
        }
    }

    @Override
    public void onInfo(int code, String message) {
        if (this.listener != null) {
            this.listener.onInfo(code, message);
        }
    }

    @Override
    public void onStatus(int code, String message) {
        if (this.listener != null) {
            this.listener.onStatus(code, message);
        }
    }

    @Override
    public void onData(int code, String name, int type, String format, String value, byte[] data) {
        if (this.listener != null) {
            this.listener.onData(code, name, type, format, value, data);
        }
    }

    @Override
    public void onEvent(String name, String type, String value) {
        if (this.listener != null) {
            this.listener.onEvent(name, type, value);
        }
    }

    @Override
    public void onProperty(int code, String name, String value) {
        if (this.listener != null) {
            this.listener.onProperty(code, name, value);
        }
    }

    @Override
    public void onColumn(int index, String name, int type, String typeName) {
        if (this.listener != null) {
            this.listener.onColumn(index, name, type, typeName);
        }
    }

    @Override
    public void onParameter(int index, String name, int type, String typeName) {
        if (this.listener != null) {
            this.listener.onParameter(index, name, type, typeName);
        }
    }

    @Override
    public void onFlags(int index, String name, int type, String typeName, boolean[] flags) {
        if (this.listener != null) {
            this.listener.onFlags(index, name, type, typeName, flags);
        }
    }

    @Override
    public void onNotice(int code, String message) {
        if (this.listener != null) {
            this.listener.onNotice(code, message);
        }
    }

    @Override
    public void onProgress(int code, String message) {
        if (this.listener != null) {
            this.listener.onProgress(code, message);
        }
    }

    @Override
    public void onBinary(byte[] data, String name, String type, String value, boolean[] flags) {
        if (this.listener != null) {
            this.listener.onBinary(data, name, type, value, flags);
        }
    }

    @Override
    public void onText(String text) {
        if (this.listener != null) {
            this.listener.onText(text);
        }
    }

    @Override
    public void onConnect(String server, String database, String user, String application, String version) {
        if (this.listener != null) {
            this.listener.onConnect(server, database, user, application, version);
        }
    }
}
