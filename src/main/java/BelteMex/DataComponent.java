package BelteMex;

/** Engine of ForwardingDataListener: its settings; a refusal raises onDone with the error code. */
public class DataComponent extends ComponentBase {
	public DataComponent(DataEvents events, Object owner) {
		super("DataComponent", owner, (message, code) -> events.onDone(code));
	}

	public void setOutput(String value) {
		set("Output", value);
	}
}
