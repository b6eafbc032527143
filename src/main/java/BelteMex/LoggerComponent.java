package BelteMex;

/** Engine of LoggerWrapper: its settings and log entries; refusals go to onError. */
public class LoggerComponent extends ComponentBase {
	public LoggerComponent(LoggerApi events, Object owner) {
		super("Logger", owner, (message, code) -> events.onError(code, message));
	}

	public void setSetting(ComponentSetting setting) {
		addEntry(setting);
	}
}
