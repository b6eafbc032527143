package BelteMex;

/** Stand-in for the report engine ReportEventForwarder drives: its settings and entries, no report is made or sent; a refusal raises fireError. */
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
