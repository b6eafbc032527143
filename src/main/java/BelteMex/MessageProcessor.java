package BelteMex;

/** Stand-in for the engine MessageHandler drives: its settings, no message is processed; a refusal raises onStatus. */
public class MessageProcessor extends ComponentBase {
	public MessageProcessor(MessageEvents events, Object owner) {
		super("MessageProcessor", owner, (message, code) -> events.onStatus(code, message));
	}
}
