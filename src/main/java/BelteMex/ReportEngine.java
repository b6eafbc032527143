package BelteMex;

/** Engine of ReportEventForwarder: its settings and entries; a refusal raises fireError. */
public class ReportEngine extends ComponentBase {
	public ReportEngine(ReportEngineEvents events, Object owner) {
		super("ReportEngine", owner, (message, code) -> events.fireError(code, message));
	}

	public void setActive(boolean value) {
		set("Active", value);
	}

	public void setLocalHost(String value) {
		set("LocalHost", value);
	}

	public void setRemoteHost(String value) {
		set("RemoteHost", value);
	}

	public void setKeepAlive(boolean value) {
		set("KeepAlive", value);
	}

	public void setIdentifier(String value) {
		set("Identifier", value);
	}

	public void setOptions(int value) {
		set("Options", value);
	}
}
