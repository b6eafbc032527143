package BelteMex;

/** Stand-in for the logger engine LoggerWrapper drives: its settings and log entries, nothing is logged or sent; refusals go to onError. */
public class LoggerComponent extends ComponentBase {
	public LoggerComponent(LoggerApi events, Object owner) {
		super("Logger", owner, (message, code) -> events.onError(code, message));
	}

	public void setSetting(ComponentSetting setting) {
		addEntry(setting);
	}
}
