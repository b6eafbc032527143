package BelteMex;

/** Stand-in for the engine ListenerAdapter drives: its settings, no server is reached; a refusal raises onMessage and throws EngineException. */
public class ProtocolEngine extends ComponentBase {
	public ProtocolEngine(PayloadListener events, Object owner) {
		super("ProtocolEngine", owner, (message, code) -> events.onMessage(message));
	}

	public void setServer(String value) {
		set("Server", value);
	}

	public void setDatabase(String value) {
		set("Database", value);
	}

	public void setOptions(String value) {
		set("Options", value);
	}

	@Override
	protected DatabaseException error(int code, String message) {
		return new EngineException(code, message);
	}
}
