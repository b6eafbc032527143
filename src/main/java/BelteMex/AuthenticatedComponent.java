package BelteMex;

/** Stand-in for the engine AuthenticatedWrapper drives: its settings and setting entries, nothing is connected or authenticated; refusals go to onError. */
public class AuthenticatedComponent extends ComponentBase {
	public AuthenticatedComponent(AuthenticatedApi events, Object owner) {
		super("Authenticated", owner, (message, code) -> events.onError(code, message));
	}

	public void setVersion(int value) {
		set("Version", value);
	}

	public void setHashAlgorithm(String value) {
		set("HashAlgorithm", value);
	}

	public void setRetries(int value) {
		set("Retries", value);
	}

	public void setSetting(ComponentSetting setting) {
		addEntry(setting);
	}
}
