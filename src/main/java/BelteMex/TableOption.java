/*
 * An abstract, immutable pair of a TableOptionType and an untyped value, both fixed by the
 * subclass constructor.
 */
package BelteMex;

public abstract class TableOption {

	private final TableOptionType type;
	private final Object value;

	protected TableOption(TableOptionType type, Object value) {
		this.type = type;
		this.value = value;
	}

	public TableOptionType getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}
}
