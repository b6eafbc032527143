package BelteMex;

/** Engine of ShellListenerAdapter: its settings; a refusal raises onStatus with the error code. */
public class ShellComponent extends ComponentBase {
	public ShellComponent(ShellEvents events, Object owner) {
		super("ShellComponent", owner, (message, code) -> events.onStatus(code));
	}

	public void setDirectory(String value) {
		set("Directory", value);
	}
}
