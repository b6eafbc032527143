package BelteMex;

/**
 * Engine of SessionListenerAdapter and ForwardingCallback: their settings; a refusal raises the
 * onError of whichever events target built it.
 */
public class SessionComponent extends ComponentBase {
	public SessionComponent(ComponentEvents events, Object owner) {
		super("SessionComponent", owner, (message, code) -> events.onError("SessionComponent", code, message));
	}

	public SessionComponent(SessionEvents events, Object owner) {
		super("SessionComponent", owner, (message, code) -> events.onError(code, message));
	}
}
