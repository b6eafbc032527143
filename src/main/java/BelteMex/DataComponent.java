package BelteMex;

/** Stand-in for the engine ForwardingDataListener drives: its settings, no data is produced; a refusal raises onDone with the error code. */
public class DataComponent extends ComponentBase {
	public DataComponent(DataEvents events, Object owner) {
		super("DataComponent", owner, (message, code) -> events.onDone(code));
	}

	public void setOutput(String value) {
		set("Output", value);
	}
}
