package BelteMex;

/** The values of a procedure call (getValue: its parameters and properties) and its result row (setValue, commit). */
public class OperationData implements ProviderConfig {

	private final ResultHandleImpl context;

	public OperationData(ResultHandleImpl context) {
		this.context = context;
	}

	public String getValue(String name) {
		return context.getInput().get(name);
	}

	public void setValue(String name, String value) {
		context.getOutput().set(name, value);
	}

	/** Adds the result row. */
	public void commit() throws CatalogException {
		context.emitRow();
	}

	@Override
	public <T> T get(String key) {
		return context.get(key);
	}
}
