package BelteMex;

/** The parse context over a ResultData. */
public class ResultHandleImpl implements SessionState, OperationContext {

	private final ResultData data;

	public ResultHandleImpl(ResultData data) {
		this.data = data;
	}

	public ResultData getData() {
		return data;
	}

	@Override
	public ResultRow getHeaderRow() {
		return data.header;
	}

	@Override
	public DataRow getCurrentRow() {
		return data.current;
	}

	@Override
	public PropertyBag getInput() {
		return data.input;
	}

	@Override
	public PropertyBag getOutput() {
		return data.current;
	}

	@Override
	public void emitRow() {
		data.rows.add(data.current);
		data.current = new ResultRowImpl();
	}

	/** A value the reader was given (getInput), else one of the shared state. */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T get(String key) {
		String value = data.input.get(key);
		return (T) (value != null ? value : data.shared.get(key));
	}
}
