package BelteMex;

/** Stand-in for the engine ConfigurableWrapper drives: its settings and bytes, which go nowhere; it has no events. */
public class ConfigurableComponent extends ComponentBase {

	public ConfigurableComponent(ConfigurableApi events, Object owner) {
		super("Configurable", events, owner);
	}

	public void setMaximum(int value) {
		set("Maximum", value);
	}

	public void setMinimum(int value) {
		set("Minimum", value);
	}

	public void setLimit(int value) {
		set("Limit", value);
	}

	public void setBytes(byte[] value) {
		set("Bytes", value);
	}

	public byte[] getBytes() {
		return (byte[]) get("Bytes");
	}

	/** Empties the buffer. */
	public void flush() {
		set("Bytes", new byte[0]);
	}
}
