package BelteMex;

/** Stand-in for the parser engine ParserEventAdapter drives: its settings, no input is read or parsed; a refusal raises onError. */
public class EventReader extends ComponentBase {
	public EventReader(ParserEvents events, Object owner) {
		super("EventReader", owner, (message, code) -> events.onError(code, message));
	}

	public void setInput(String value) {
		set("Input", value);
	}

	public void setInputBytes(byte[] value) {
		set("InputBytes", value);
	}

	public void setOutputBytes(byte[] value) {
		set("OutputBytes", value);
	}

	public void setExtraBytes(byte[] value) {
		set("ExtraBytes", value);
	}

	public void setOutput(String value) {
		set("Output", value);
	}

	public void setOverwrite(boolean value) {
		set("Overwrite", value);
	}
}
