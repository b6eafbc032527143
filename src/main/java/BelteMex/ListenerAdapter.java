package BelteMex;

/**
 * Adapter that forwards engine callbacks to an optional listener.
 */
public class ListenerAdapter implements PayloadListener {
    private ProtocolEngine engine = null;
    private PayloadCallback listener = null;

    /**
     * Creates an adapter without a callback.
     */
    public ListenerAdapter() {
        this(null);
    }

    /**
     * Creates an adapter that will pass events to the supplied callback.
     *
     * @param listener the callback.
     */
    public ListenerAdapter(PayloadCallback listener) {
        this(listener, null);
    }

    /**
     * Creates an adapter that will pass events to the supplied callback.
     *
     * @param listener the callback.
     * @param monitor  the object handed to the engine; this adapter is used when null.
     */
    public ListenerAdapter(PayloadCallback listener, Object monitor) {
        this.listener = listener;
        // Any EngineException from setup is ignored, and the setters after the failing one are not
        // applied.
        try {
            // When no monitor is given, the adapter itself is handed to the engine as the monitor.
            engine = new ProtocolEngine(this, (monitor == null ? this : monitor));
            engine.initializing = true;
            engine.setEnabled(false);
            engine.setTimeout(0);
            engine.setUser("");
            engine.setPassword("");
            engine.setServer("");
            engine.setDatabase("");
            engine.setOptions("");
        } catch (EngineException ex) {
        }
        // initializing is cleared here whether or not the setup above succeeded.
        engine.initializing = false;
    }

    /**
     * Gets the string associated with a property of this adapter.
     *
     * @param propertyName the name of the property.
     * @return the value of the property named by <em>propertyName</em>.
     */
    public String getProperty(String propertyName) {
        try {
            return engine.getProperty(propertyName);
        } catch (EngineException ex) {
            // The checked EngineException is rethrown unchecked, so getProperty declares no throws
            // clause.
            throw new EngineRuntimeException(ex);
        }
    }

    /**
     * Called when a chunk of data is received; passed on to the callback, if any.
     *
     * @param data the raw data received.
     */
    @Override
    public void onPayload(byte[] data, String resultType,
                          String subResultType, String columns, boolean[] accept) {
        // With no callback, received data is dropped.
        if (listener != null) {
            listener.onPayload(
                    data, resultType, subResultType, columns, accept);
        }
    }

    /**
     * Called when a message is received; passed on to the callback, if any.
     *
     * @param message the message received.
     */
    @Override
    public void onMessage(String message) {
        // With no callback, messages are dropped.
        if (listener != null) {
            listener.onMessage(message);
        }
    }
}
