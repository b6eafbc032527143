package BelteMex;

/** Engine of MessageHandler: its settings; a refusal raises onStatus. */
public class MessageProcessor extends ComponentBase {
	public MessageProcessor(MessageEvents events, Object owner) {
		super("MessageProcessor", owner, (message, code) -> events.onStatus(code, message));
	}
}
