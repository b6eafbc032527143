package BelteMex;

/**
 * Stand-in for the session engine SessionListenerAdapter and ForwardingCallback drive: their settings,
 * no session is opened; a refusal raises the onError of whichever events target built it.
 */
public class SessionComponent extends ComponentBase {
	public SessionComponent(ComponentEvents events, Object owner) {
		super("SessionComponent", owner, (message, code) -> events.onError("SessionComponent", code, message));
	}

	public SessionComponent(SessionEvents events, Object owner) {
		super("SessionComponent", owner, (message, code) -> events.onError(code, message));
	}
}
