package BelteMex;

/** Engine of ConfigurableWrapper: its settings and bytes; it has no events. */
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

	/** The bytes are handed on and the buffer is empty again. */
	public void flush() {
		set("Bytes", new byte[0]);
	}
}
