package BelteMex;

/** Stand-in for the shell engine ShellListenerAdapter drives: its settings, no command is run; a refusal raises onStatus with the error code. */
public class ShellComponent extends ComponentBase {
	public ShellComponent(ShellEvents events, Object owner) {
		super("ShellComponent", owner, (message, code) -> events.onStatus(code));
	}

	public void setDirectory(String value) {
		set("Directory", value);
	}
}
